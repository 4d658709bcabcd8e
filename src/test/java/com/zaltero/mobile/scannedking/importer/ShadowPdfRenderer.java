package com.zaltero.mobile.scannedking.importer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plain stand-in for the system's PDF renderer, whose native part Robolectric cannot run: the
 * pages and their sizes are read with PDFBox and rendering draws nothing, so the code before and
 * after the rendering runs.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer renderer;
    /**
     * Loaded once per renderer and closed in close(); openPage reads page sizes from it.
     */
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream stays open: the caller closes the descriptor.
        document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The page's constructor is the empty one shadowed below, so no native page is opened; the
        // renderer only fills the signature.
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{renderer, index});
        PDRectangle box = document.getPage(index).getMediaBox();
        ShadowPage shadow = Shadow.extract(page);
        // Media box sizes are in PDF points and are cut to whole numbers; a default new PDPage()
        // gives 612 x 792.
        shadow.width = (int) box.getWidth();
        shadow.height = (int) box.getHeight();
        return page;
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** A page of the stand-in: its size in points; rendering draws nothing. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int width;
        int height;

        /**
         * Empty on purpose: openPage sets the size right after creating the page.
         */
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /**
         * The destination bitmap is left as it was, so rendered pages come out blank but at the
         * size asked for.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
