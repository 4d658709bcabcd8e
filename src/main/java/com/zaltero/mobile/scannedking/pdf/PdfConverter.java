/*
 * Converts between page images and PDF files. imagesToPdf draws each decoded image on its own
 * fixed-size page, scaled to fit and centered, then saves the document and returns the path, or
 * null on any IOException. pdfToImages renders each page of a PDF at a URI into a white bitmap
 * sized from screen density. It saves each bitmap through DocumentImporter and returns the paths
 * in page order, or null on any exception. isEncrypted loads a stream with PDFBox to test for
 * encryption.
 */
package com.zaltero.mobile.scannedking.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.lantelix.commonlibrary.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfConverter {

    /**
     * Pages follow the order of imageList, one image per page, and each bitmap is recycled before
     * the next image is decoded.
     */
    public static String imagesToPdf(final String destFilePath, final List<String> imageList) {

        PDDocument document = new PDDocument();
        try {
            for (String item : imageList) {
                // decodeFile returns null for an unreadable file, which is reported as an
                // IOException.
                Bitmap bitmap = BitmapFactory.decodeFile(item);
                if (bitmap == null) {
                    throw new IOException("Cannot decode image: " + item);
                }
                PDImageXObject image = JPEGFactory.createFromImage(document, bitmap);

                PDPage page = new PDPage();
                final float PAGE_WIDTH = 596;
                final float PAGE_HEIGHT = 842;
                page.setMediaBox(new PDRectangle(PAGE_WIDTH, PAGE_HEIGHT));
                document.addPage(page);

                PDPageContentStream contentStream = new PDPageContentStream(document, page, true, true);

                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                float drawWidth = 0;
                float drawHeight = 0;

                // Scale the image to fit the page and center it
                float widthRatio = bitmap.getWidth() / PAGE_WIDTH;
                float heightRatio = bitmap.getHeight() / PAGE_HEIGHT;
                float ratio;
                float draw_startX = 0;
                float draw_startY = 0;

                // The larger ratio sets the scale, so the image fits both page dimensions and
                // keeps its aspect ratio. A 1192 by 1000 bitmap gives ratios 2.0 and about 1.19,
                // so it is drawn 596 by 500. A ratio below 1 enlarges a small image the same way.
                if (widthRatio > heightRatio) {
                    ratio = widthRatio;
                    drawHeight = height / ratio;
                    drawWidth = width / ratio;
                } else {
                    ratio = heightRatio;
                    drawHeight = height / ratio;
                    drawWidth = width / ratio;
                }

                // PDF coordinates start at the bottom-left, so startY is the bottom margin; the
                // 500-point-high image above starts at (842 - 500) / 2 = 171.
                if (drawHeight < PAGE_HEIGHT) {
                    draw_startY = (PAGE_HEIGHT - drawHeight) / 2;
                }

                if (drawWidth < PAGE_WIDTH) {
                    draw_startX = (PAGE_WIDTH - drawWidth) / 2;
                }
                contentStream.drawImage(image, draw_startX, draw_startY, drawWidth, drawHeight);
                contentStream.close();
                bitmap.recycle();
            }
            File file = new File(destFilePath);

            // getParentFile is null for a path with no directory part. If mkdirs fails, nothing is
            // saved and null is returned.
            if (file.getParentFile().exists()) {
                document.save(file);
            } else {

                if (file.getParentFile().mkdirs()) {
                    document.save(file);
                } else {
                    throw new IOException("Cannot create directory for " + destFilePath);
                }

            }
        } catch (IOException e) {
            // An undecodable image, a failed mkdirs or a save error each log and return null, and
            // the finally block still closes the document.
            e.printStackTrace();
            return null;
        } finally {
            try {
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return destFilePath;
    }

    /**
     * On failure the list is dropped and null is returned, though images already saved for earlier
     * pages stay in destDir.
     */
    public static List<String> pdfToImages(Context context, final Uri uri, final String destDir) {
        List<String> resultList = null;

        PdfRenderer pdfRenderer = null;
        ParcelFileDescriptor descriptor = null;


        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");

            pdfRenderer = new PdfRenderer(descriptor);


            resultList = new ArrayList<>();
            int pageCount = pdfRenderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                PdfRenderer.Page page = pdfRenderer.openPage(i);
                int density = context.getResources().getDisplayMetrics().densityDpi;
                // Page sizes are in points. At 480 dpi, density / 72 in int arithmetic is 6, so a
                // 612-point-wide page becomes 3672 pixels.
                int width = density / 72 * page.getWidth();
                int height = density / 72 * page.getHeight();
                // The Options object only passes the full pixel size to
                // FileUtils.computeSampleSize with 1300 and 1300; no image is decoded with it.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outWidth = density / 72 * page.getWidth();
                options.outHeight = density / 72 * page.getHeight();
                options.inSampleSize = FileUtils.computeSampleSize(options, 1300, 1300);
                // Both sides are divided by the sample size, so 3672 by 4752 with a sample size of
                // 4 gives 918 by 1188.
                width = width / options.inSampleSize;
                height = height / options.inSampleSize;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // A new ARGB_8888 bitmap is transparent, so the white fill gives the page an
                // opaque background.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // With a null transform the page is scaled to fill the destination rectangle,
                // which spans the whole bitmap.
                page.render(bitmap, new Rect(0, 0, width, height), null,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                String path = DocumentImporter.saveBitmapVariant(bitmap, destDir, DocumentImporter.newTimestampJpgName());
                resultList.add(path);
                // Close the page
                page.close();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (pdfRenderer != null) {
                    pdfRenderer.close();
                }

                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // A PDF with no pages yields an empty list rather than null.
        return resultList;
    }

    // Returns true when the document is encrypted or cannot be loaded
    public static boolean isEncrypted(InputStream inputStream) {
        PDDocument document = null;
        try {
            document = PDDocument.load(inputStream);
            return document.isEncrypted();
        } catch (Exception e) {
            // A wrong or missing password and a corrupt stream both end here, so callers cannot
            // tell them apart.
            return true;
        } finally {
            if (document != null) {
                try {
                    document.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
