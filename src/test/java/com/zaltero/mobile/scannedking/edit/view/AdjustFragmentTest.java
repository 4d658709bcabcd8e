/*
 * Runs EditActivity's crop-then-adjust flow under Robolectric for three callers: a fresh camera
 * shot, a shot started from a document's page list, and a page reopened from the page viewer. Each
 * test builds EditActivity from an intent, lets adjust() cut the whole photo and wait for
 * AdjustFragment, then confirms with the tick. Saving needs a signed-in user. The first test goes
 * through the login screen and returns its result; the other two call login() before the tick.
 * device() fakes OpenGL ES 2 and starts each test logged out, and logout() clears the user again
 * afterwards.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.view.AccountActivity;
import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A photo, cut whole and adjusted, is recognized or saved where it came from: a new document, the page list, the page viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class AdjustFragmentTest {
    /**
     * A fresh folder for each test, removed after it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void device() {
        // GPUImageView asks for OpenGL ES 2.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // The session is initialised before a null user is saved, which leaves each test logged
        // out.
        AccountSession.getInstance().init(RuntimeEnvironment.getApplication());
        AccountSession.getInstance().saveUserInfo(null);
    }

    @After
    public void logout() {
        AccountSession.getInstance().saveUserInfo(null);
    }

    private static int brightness(File file, int x, int y) throws Exception {
        // Takes the green channel. The test images are gray, so any channel gives the brightness.
        return ImageIO.read(file).getRGB(x, y) >> 8 & 255;
    }

    private static void login() {
        // Stores a minimal signed-in user: an FxUserInfo with an indate and an empty
        // UserInfoEntity.
        FxUserInfo user = new FxUserInfo();
        user.indate = "2999-12-31";
        user.userInfoEntity = new UserInfoEntity();
        AccountSession.getInstance().saveUserInfo(user);
    }

    /** Cuts the whole photo and waits for the adjust panel's previews. */
    private static AdjustFragment adjust(EditActivity activity) throws InterruptedException {
        // Crop points appear once the photo is loaded in the crop view; only then can the whole
        // photo be selected and confirmed.
        MainActivityTest.waitFor(() -> activity.ivCrop.getCropPoints() != null);
        activity.doIvFullCrop();
        activity.confirmCrop();
        // AdjustFragment is tagged with its class name. Its shadow-removal preview is filled
        // later, so that is waited for too.
        MainActivityTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AdjustFragment.class.getName()) != null);
        AdjustFragment adjust = (AdjustFragment) activity.getSupportFragmentManager().findFragmentByTag(AdjustFragment.class.getName());
        MainActivityTest.waitFor(() -> adjust.ivShadowRemoval.getDrawable() != null);
        return adjust;
    }

    @Test
    public void theShadowFreePageBecomesADocumentOnceLoggedIn() throws Exception {
        // A white page, darkened towards its bottom left by a shadow.
        BufferedImage photo = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 400; y++) {
                // Brightness is 240 along the top row and the right edge, and falls toward the
                // bottom left. At (10, 390) it is 240 * (1 - 0.6 * 0.967 * 0.975), about 104.
                int v = (int) (240 * (1 - 0.6 * (1 - x / 300.0) * y / 400));
                photo.setRGB(x, y, v << 16 | v << 8 | v);
            }
        }
        File folder = dir.newFolder("doc");
        File shot = new File(folder, "shot.jpg");
        ImageIO.write(photo, "jpg", shot);
        // Makes sure the shadow is really in the saved JPEG before it is removed.
        assertTrue(brightness(shot, 10, 390) < 120);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra(IntentKeys.editPhotoPath, shot.getAbsolutePath());
        intent.putExtra(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
        intent.putExtra(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
        intent.putExtra(IntentKeys.takePhotoType, FxCameraActivity.MODE_SINGLE);
        intent.putExtra(IntentKeys.takePhotoDirPath, folder.getAbsolutePath() + "/");
        intent.putExtra(IntentKeys.takePhotoDirEndName, "doc");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        AdjustFragment adjust = adjust(activity);
        assertNotNull(adjust.shadowBitmap);

        // Picks shadow removal, then the tick. With no user signed in, the tick starts
        // AccountActivity for a result instead of saving.
        adjust.ivShadowRemoval.performClick();
        adjust.ivRightTick.performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), login.intent.getComponent().getClassName());
        login();
        // Result code 60001 with no data, sent after the user is stored, lets the save go on.
        shadowOf(activity).receiveResult(login.intent, 60001, null);
        MainActivityTest.waitFor(activity::isFinishing);

        Intent over = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocCreateOverActivity.class.getName(), over.getComponent().getClassName());
        DocumentBean document = over.getParcelableExtra(IntentKeys.documentBean);
        List<ScanItem> pages = DocumentImporter.loadPagesOfDocument(document.getId());
        assertEquals(1, pages.size());
        // The page keeps the shot's own path, and the shot was rewritten in place: the same pixel
        // is now above 200.
        assertEquals(shot.getAbsolutePath(), pages.get(0).getFilePath());
        assertTrue("still shadowed", brightness(shot, 10, 390) > 200);
    }

    @Test
    public void aShotFromThePageListsCameraButtonIsAddedToItsDocument() throws Exception {
        // With camera and storage granted, the page list's camera button starts FxCameraActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocumentBean document = MainActivityTest.document("周报", null);
        PictureListActivity list = PictureListActivityTest.open();
        MainActivityTest.waitFor(() -> list.pictureAdapter.getPictures().size() == 1);
        list.btCamera.performClick();
        MainActivityTest.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent camera = shadowOf(list).getNextStartedActivity();
        assertEquals(FxCameraActivity.class.getName(), camera.getComponent().getClassName());

        // The camera hands its shot to the crop screen with the extras the page list gave it.
        File shot = new File(document.getDirPath(), "shot.jpg");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // Copies the camera intent's extras so the edit screen targets the same document as the
        // page list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtras(camera.getExtras());
        intent.putExtra(IntentKeys.editPhotoPath, shot.getPath());
        intent.putExtra(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
        intent.putExtra(IntentKeys.takePhotoType, FxCameraActivity.MODE_SINGLE);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        AdjustFragment adjust = adjust(activity);
        login();
        adjust.ivRightTick.performClick();
        // The page list is still alive and shows the new page once the save lands.
        MainActivityTest.waitFor(() -> list.pictureAdapter.getPictures().size() == 2);

        assertTrue(activity.isFinishing());
        assertEquals(2, list.pictureAdapter.getPictures().size());
        List<ScanItem> pages = DocumentImporter.loadPagesOfDocument(document.getId());
        assertEquals(2, pages.size());
        // The shot is added as the document's second page, under its own path.
        assertEquals(shot.getPath(), pages.get(1).getFilePath());
    }

    @Test
    public void theViewersPageIsRecognizedThenSavedOverItself() throws Exception {
        File file = new File(dir.newFolder("page"), "page.png");
        PicturePageActivity viewer = PicturePageActivityTest.openTextPage(file);
        DocumentBean document = DocumentImporter.loadDocument(viewer.getIntent().getLongExtra(IntentKeys.docId, -1));

        // The viewer's retake button starts EditActivity, which is built from the intent it
        // started.
        viewer.tvRepetTake.performClick();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        AdjustFragment adjust = adjust(activity);
        adjust.ivOcr.performClick();
        // Recognition can outlast one waitFor, so up to six waits are allowed.
        for (int i = 0; i < 6 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            MainActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(OcrShowActivity.class.getName(), shown.getComponent().getClassName());
        // The recognized text is also the failure message.
        assertTrue(shown.getStringExtra(IntentKeys.ocrRecResult), shown.getStringExtra(IntentKeys.ocrRecResult).contains("HELLO SCAN"));

        long modified = DocumentImporter.loadDocument(document.getId()).getModifyTime();
        // Leaves time for the new modify time to be strictly greater.
        Thread.sleep(20);
        login();
        adjust.ivRightTick.performClick();
        MainActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(DocumentImporter.loadDocument(document.getId()).getModifyTime() > modified);
        // The edited page is written back to the viewer's own file, which is read again here.
        assertEquals(600, ImageIO.read(file).getWidth());
    }
}
