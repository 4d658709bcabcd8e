/*
 * Exercises imports started from MainFragment's options menu under Robolectric. A menu item starts
 * a picker, the test answers it with content Uris from the app's FileProvider, waits until
 * PictureListActivity is started, and reads the new document back through DocumentImporter using
 * the docId extra. PDF pages are opened through ShadowPdfRenderer, which reads page count and
 * sizes with PDFBox. picked and picture are public static so other tests can build picker answers
 * the same way.
 */
package com.zaltero.mobile.scannedking.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.share.ShareJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Pictures and PDF files picked from the main screen's menu become new documents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ImportTest {
    private MainActivity activity;
    private MainFragment fragment;

    @Before
    public void setUp() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        ShareJobsTest.forgetFileProviderRoots();
        // Granted before the activity starts, because the shadow application reports any
        // permission it was not granted as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = MainActivityTest.start("所有文档");
        // The fragment is registered under its class name as tag.
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
    }

    /** What a picker hands back: a content Uri of the app's provider for a file. */
    public static Uri picked(File file) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its roots, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.zaltero.mobile.scannedking.fileprovider", file);
    }

    /** A picture of width by height in the app's cache, where a picker's answer points. */
    public static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap compressed as JPEG at quality 90. Its content is irrelevant, but the
            // file on disk is not empty.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks from the menu item, answers the started picker with result, and returns the new document. */
    private DocumentBean pick(int item, Intent result) throws Exception {
        fragment.onOptionsItemSelected(new RoboMenuItem(item));
        // Consuming the picker intent leaves only later starts in the queue for the wait below.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Delivered to the activity under the request code the picker was started with, as a real
        // picker's answer would be.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // The import finishes asynchronously. peekNextStartedActivity does not consume the intent,
        // so the next line still receives it.
        MainActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), list.getComponent().getClassName());
        // -1 is returned when the extra is missing, which leaves nothing to find.
        return DocumentImporter.findDocument(list.getLongExtra(IntentKeys.docId, -1));
    }

    private static void assertPagesOnDisk(DocumentBean document, int count) {
        List<ScanItem> pages = DocumentImporter.loadPagesOfDocument(document.documentId);
        assertEquals(count, pages.size());
        for (ScanItem page : pages) {
            // Every page file must sit under a path beginning with the document's name and hold
            // data.
            assertTrue(page.filePath.startsWith(document.name));
            assertTrue(new File(page.filePath).length() > 0);
        }
    }

    @Test
    public void picturesFromTheAlbumBecomeANewDocument() throws Exception {
        // Two items in the ClipData, so two pages are expected.
        ClipData clip = ClipData.newRawUri(null, picked(picture("photo0.jpg", 60, 80)));
        clip.addItem(new ClipData.Item(picked(picture("photo1.jpg", 80, 80))));
        Intent result = new Intent();
        result.setClipData(clip);

        DocumentBean document = pick(R.id.action_import_from_album, result);

        // A document built from pictures gets the fixed name prefix, not a picked file's name.
        assertTrue(document.filePath.startsWith("新文档"));
        assertPagesOnDisk(document, 2);
    }

    @Test
    public void aPdfFileBecomesADocumentNamedAfterIt() throws Exception {
        // The file name without its .pdf extension becomes the document name, so "季度报告.pdf" gives
        // "季度报告".
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "季度报告.pdf");
        try (PDDocument document = new PDDocument()) {
            // A default PDPage has a Letter media box, so the shadow reports each page as 612 by
            // 792 points.
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }

        // This item's picker answers with a single Uri in setData rather than ClipData.
        DocumentBean document = pick(R.id.action_scan, new Intent().setData(picked(pdf)));

        assertEquals("季度报告", document.filePath);
        assertPagesOnDisk(document, 2);
    }
}
