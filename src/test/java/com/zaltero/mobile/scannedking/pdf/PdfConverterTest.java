/*
 * Checks PdfConverter from both sides. imagesToPdf must write one page per image into a PDF that
 * PDFBox can reopen and that isEncrypted reports as open. A PDF saved with owner and user
 * passwords must be reported as encrypted. When such a file is handed to MainFragment as an
 * activity result, the import must stop with a refusal toast and store no document.
 */
package com.zaltero.mobile.scannedking.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** PDF export of pages, and the refusal to import a protected PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class PdfConverterTest {

    /**
     * Every file of these tests lives in the application's cache directory.
     */
    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    @Test
    public void everyImageBecomesAPageOfAnOpenPdf() throws Exception {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File image = file(i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(image)) {
                // Widths of 30, 70 and 110 by a height of 50, so each page comes from an image of
                // a different size.
                Bitmap.createBitmap(30 + i * 40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            images.add(image.getPath());
        }
        // The PDF is reopened through the returned path, not the requested one.
        String pdf = PdfConverter.imagesToPdf(file("pages.pdf").getPath(), images);

        try (PDDocument document = PDDocument.load(new File(pdf))) {
            assertEquals(3, document.getNumberOfPages());
        }
        // isEncrypted reads from a stream, so a fresh stream is opened after PDFBox has closed its
        // own.
        try (FileInputStream in = new FileInputStream(pdf)) {
            assertFalse(PdfConverter.isEncrypted(in));
        }
    }

    @Test
    public void aProtectedPdfIsNotImported() throws Exception {
        File pdf = file("locked.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            // A default AccessPermission allows everything. Protection alone makes save write the
            // file encrypted with both passwords.
            document.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
            document.save(pdf);
        }
        try (FileInputStream in = new FileInputStream(pdf)) {
            assertTrue(PdfConverter.isEncrypted(in));
        }

        MainActivity activity = MainActivityTest.start("所有文档");
        activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName())
                .onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        String refusal = "该文档为安全保护文档，暂时无法导入";
        // The check happens asynchronously, so the test polls until the toast has been shown.
        MainActivityTest.waitFor(() -> ShadowToast.showedToast(refusal));

        assertTrue(ShadowToast.showedToast(refusal));
        // Nothing is stored when the import is refused.
        assertTrue(DocumentImporter.loadAllDocuments().isEmpty());
    }
}
