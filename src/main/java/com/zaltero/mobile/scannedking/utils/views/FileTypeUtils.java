/*
 * Static helpers for scanned files. They classify extensions, render a PDF's first page to a
 * bitmap, rename a file while keeping its extension, and list the non-hidden files in a folder by
 * suffix. They also save bitmaps as JPEG on the calling thread, or as PNG on the shared pool from
 * ThreadPoolHolder. The methods keep no state of their own. renderFirstPageToBitmap returns null
 * on failure, and saveAsPngAsync accepts that null and writes nothing.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.lantelix.commonlibrary.file.ThreadPoolHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 文件相关工具
 */

public class FileTypeUtils {

    /**
     * The items' mimeType values are compared as bare extensions. An empty list returns true.
     */
    public static boolean areAllImages(List<ScanItem> items) {
        int i = 0;
        while (i < items.size()) {
            if (!isImageExtension(items.get(i).mimeType)) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * This is an exact, case-sensitive match with no leading dot, so "PDF" and ".pdf" both give
     * false.
     */
    public static boolean isPdf(String extension) {
        if (extension.equals("pdf")) {
            return true;
        }
        return false;
    }

    //是否是 图片
    public static boolean isImageExtension(String extension) {
        // Matching is case-sensitive, so "JPG" is not treated as an image.
        return extension.equals("jpg") || extension.equals("png") || extension.equals("jpeg");
    }

    //渲染PDF第一页
    public static Bitmap renderFirstPageToBitmap(Context context, File document) {
        PdfRenderer mPdfRenderer = null;

        // The list works only as a holder: if the SDK is below 21 or any step throws, it stays
        // empty and the method returns null.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        try {
            // PdfRenderer exists only from API 21, so older devices always get null.
            if (Build.VERSION.SDK_INT >= 21) {
                ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(document, ParcelFileDescriptor.MODE_READ_ONLY);
                mPdfRenderer = new PdfRenderer(fileDescriptor);
                int pageCount = mPdfRenderer.getPageCount();//页面个数
                PdfRenderer.Page mCurrentPage = mPdfRenderer.openPage(0);

                // The scale is integer division of densityDpi by 72 PDF points per inch. At 480
                // dpi it is 6 (6.67 truncated), so a page 612 pt wide becomes 3672 px; at 160 dpi
                // it is 2.
                int efWidth = (context.getResources().getDisplayMetrics().densityDpi / 72) * mCurrentPage.getWidth();
                int efHeight = (context.getResources().getDisplayMetrics().densityDpi / 72) * mCurrentPage.getHeight();

                Bitmap bitmap = Bitmap.createBitmap(efWidth, efHeight, Bitmap.Config.ARGB_8888);

                //白色填充背景
                Canvas canvas = new Canvas(bitmap);
                // render() draws onto the bitmap's existing pixels, so areas the page leaves
                // unpainted would otherwise stay transparent.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);

                mCurrentPage.render(bitmap, new Rect(0, 0, efWidth, efHeight), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                bitmaps.add(bitmap);

                // A page must be closed before its renderer is closed.
                mCurrentPage.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the renderer also closes the file descriptor it was given.
            if (mPdfRenderer != null) {
                mPdfRenderer.close();
            }
        }

        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    /**
     * Returns the text after the last dot, with its case kept, or "" for an empty input. For
     * example, "scan.v2.PDF" gives "PDF", "notes" gives "", and "archive." gives "". Only the last
     * dot in the whole string counts, so "/a.b/file" gives "b/file".
     */
    public static String getFileExtension(final String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return "";
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i > -1) {
            Log.d("print", "paramString.substring(i + 1)------>" + paramString.substring(i + 1));
            return paramString.substring(i + 1);
        }
        Log.d("print", "i <= -1");
        return "";
    }

    /**
     * 重命名单个文件
     */
    public static String renameFile(String fileAbsolutePath, String newFileName) {
        // Returns the new absolute path, or null if the source is missing, the new name is blank,
        // or the rename fails. The directory part is taken up to the last "/".
        File f = new File(fileAbsolutePath);
        if (!f.exists()) {
            return null;
        }
        newFileName = newFileName.trim();
        if ("".equals(newFileName) || newFileName == null)
            return null;
        String newFilePath = null;
        // A directory gets the new name as is. A file keeps the original extension from its last
        // dot, so "/sdcard/scan/a.jpg" renamed to "b" becomes "/sdcard/scan/b.jpg"; the name
        // passed in should not carry an extension.
        if (f.isDirectory()) {
            newFilePath = fileAbsolutePath.substring(0, fileAbsolutePath.lastIndexOf("/")) + "/" + newFileName;
        } else {
            newFilePath = fileAbsolutePath.substring(0, fileAbsolutePath.lastIndexOf("/")) + "/"
                    + newFileName + fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf("."));
        }
        File nf = new File(newFilePath);
        try {
            // renameTo reports many failures, such as an existing target or a different volume, by
            // returning false rather than throwing.
            if (!f.renameTo(nf)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newFilePath;
    }


    /**
     * Returns the full paths, not just the names, of entries directly in the directory whose path
     * ends with the suffix. The match is case-sensitive and does not look into subfolders.
     */
    public static List<String> listFilesBySuffix(final File directory, final String suffix) {
        final List<String> pdfList = new ArrayList<>();

        final File[] fileArray = directory.listFiles(new NonHiddenFileFilter());
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // caller then gets an empty list.
        if (fileArray == null) {
            return pdfList;
        }

        for (final File file : fileArray) {
            final String pathLowerCase = file.getPath();
            if (pathLowerCase.endsWith(suffix)) {
                pdfList.add(file.getPath());
            }
        }
        return pdfList;
    }

    // 把Bitmap保存成File
    public static void saveAsJpeg(final Bitmap bitmap, final String filePath) {
        // Writes at JPEG quality 100 on the calling thread. Errors are only printed, so the caller
        // cannot tell whether the write succeeded. The stream is closed in finally even when
        // compress fails.
        File imageFile = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveAsPngAsync(Bitmap bitmap, String path) {
        // A PDF that could not be rendered gives no bitmap, and nothing is written.
        if (bitmap == null) return;
        // init() runs before threadPool is used. The method returns at once, and the bitmap is
        // read later on a pool thread, so it should stay unrecycled until the write has run.
        ThreadPoolHolder.init();
        final PngWriteTask pngWriteTask = new PngWriteTask(path, bitmap);
        ThreadPoolHolder.threadPool.execute(pngWriteTask);
    }
}
