/*
 * Checks under Robolectric that a picture picked from the gallery on the camera screen becomes a
 * one-page document stored in that screen's shot folder. setUp turns debounced clicks on, calls
 * the camera helper's device(), and resets file provider roots, all through helpers of other
 * tests. tearDown closes the same helper. The test clicks the import button, answers the picker it
 * starts with the picture's uri, then reads the saved document and its page back through
 * DocumentImporter.
 */
package com.zaltero.mobile.scannedking.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.ImportTest;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.share.ShareJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** A picture picked from the gallery on the capture screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class GalleryImportTest {
    /**
     * Shared by setUp, the test and tearDown: device() runs before fromCameraButton(), and close()
     * runs after the test.
     */
    private final FxCameraActivityTest camera = new FxCameraActivityTest();

    @Before
    public void setUp() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        camera.device();
        ShareJobsTest.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        camera.close();
    }

    @Test
    public void aPictureFromTheGalleryBecomesADocumentInTheShotsFolder() throws Exception {
        FxCameraActivity activity = camera.fromCameraButton();
        File picture = ImportTest.picture("gallery.jpg", 90, 120);

        activity.ivImport.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Hands the picker's answer back as if the user had picked the file: RESULT_OK with the
        // picture's uri as data.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(ImportTest.picked(picture)));
        // The import finishes the activity when done, so the next started activity can only be
        // read after this wait.
        MainActivityTest.waitFor(activity::isFinishing);

        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), list.getComponent().getClassName());
        // If the intent carries no docId, -1 is looked up instead.
        DocumentBean document = DocumentImporter.findDocument(list.getLongExtra(IntentKeys.docId, -1));
        // The new document's filePath is the activity's dirEndName, and its page file lies
        // directly in dirPath.
        assertEquals(activity.dirEndName, document.filePath);
        List<ScanItem> pages = DocumentImporter.loadPagesOfDocument(document.documentId);
        assertEquals(1, pages.size());
        assertTrue(new File(pages.get(0).filePath).getParentFile().equals(new File(activity.dirPath)));
        assertTrue(new File(pages.get(0).filePath).length() > 0);
    }
}
