/*
 * Drives the capture screen under Robolectric and checks what it shows, what it starts and what it
 * stores. Each test reaches the screen in one of four ways: `open` builds the caller's intent by
 * hand, `fromCameraButton` and `fromShortcut` go through the main screen, and `fromPageList` goes
 * through a document's page list. For real shots, `previewOn` must run before `take`: it installs
 * the shadow back camera and cycles the screen so a capture session exists, and `take` then feeds
 * a coloured bitmap in through `ShadowCameraDevice.deliver`. Other tests skip the camera and put
 * JPEGs made by `shot` straight into the photo list. The `@Before` and `@After` methods share the
 * temp folder, the saved preference values and the lists of opened controllers, so no screen,
 * login or setting carries over to the next test.
 */
package com.zaltero.mobile.scannedking.camera.view;

import static com.zaltero.mobile.scannedking.camera.view.topic.PtActivityTest.share;
import static com.zaltero.mobile.scannedking.camera.view.topic.PtActivityTest.size;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zaltero.mobile.scannedking.utils.views.AutoLocateHorizontalViewTest.label;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import com.zaltero.mobile.scannedking.camera.control.CameraApi;
import com.zaltero.mobile.scannedking.camera.control.ShadowCameraDevice;
import com.zaltero.mobile.scannedking.home.view.DrawerTest;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.filter.FilterType;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateCropFragment;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;
import com.zaltero.mobile.scannedking.camera.view.preview.PhotoPreviewFragment;
import com.zaltero.mobile.scannedking.camera.view.topic.ImagePreviewFragment;
import com.zaltero.mobile.scannedking.camera.view.topic.PtActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.DocCreateOverActivity;
import com.zaltero.mobile.scannedking.edit.view.EditActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListAdapter;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivityTest;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.zaltero.mobile.scannedking.edit.view.PicturePageActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.ScanInfo;
import com.zaltero.mobile.scannedking.utils.views.AutoLocateHorizontalView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** The capture screen's jobs that run without a camera device: modes, overlays, review and hand-offs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class FxCameraActivityTest {
    /**
     * Fresh temp folder for each test. `open` hands it to the screen as the photo folder, and
     * `shot` writes its JPEGs into it.
     */
    private File dir;
    /**
     * Picture filter mode as it was before the test. Some tests switch it to SR, and `close`
     * writes this value back.
     */
    private long filter;
    /**
     * Flash mode read before the test. The OCR test switches it to TORCH, and `close` writes this
     * value back.
     */
    private CameraApi.FlashMode flash;
    /**
     * Two-page document made by `fromPageList`. `addedToTheOpenDocument` reads its pages back by
     * id; it stays null in every other test.
     */
    private DocumentBean document;
    /**
     * Page list opened by `fromPageList`. It is not in `homes`, so `close` only unregisters it
     * from EventBus, and only when it was opened.
     */
    private PictureListActivity pageList;
    /**
     * Adapter of the page list's RecyclerView. The page-list tests wait on its picture count to
     * see added pages reach the list.
     */
    private PictureListAdapter shown;
    /**
     * Every capture screen started through `start`, in start order. `previewOn` and `editedPage`
     * act on the last entry, and `close` destroys them all.
     */
    private final List<ActivityController<FxCameraActivity>> opened = new ArrayList<>();
    /**
     * Main screens and edit screens opened during the test, kept so `close` can destroy them after
     * the capture screens.
     */
    private final List<ActivityController<? extends android.app.Activity>> homes = new ArrayList<>();

    /**
     * Runs before each test so every capture screen is built on the same simulated device, with
     * the user logged out and the current settings saved.
     */
    @Before
    public void device() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the shadow package manager as having a camera feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // GPUImage, built in onCreate, asks for OpenGL ES 2.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // A new directory per test keeps fixed file names such as "1.jpg" from meeting a file left
        // by another test.
        dir = Files.createTempDirectory("camera").toFile();
        // The session is a singleton: an earlier test's login would skip the login these tests expect.
        AccountSession.getInstance().init(RuntimeEnvironment.getApplication());
        AccountSession.getInstance().saveUserInfo(null);
        // Read here, before any test changes them, so `close` can restore the singleton's values.
        filter = AppPreferences.getInstance().getPicDealMode(app);
        flash = AppPreferences.getInstance().getFlashMode(app);
    }

    /**
     * Opens the capture screen with the extras a caller sends: the caller's class name as the
     * come-from value, the mode number (the retake case passes -1), the temp folder and the end
     * name "doc".
     */
    private FxCameraActivity open(String comeFrom, int takePhotoType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FxCameraActivity.class);
        intent.putExtra(IntentKeys.takePhotoComeFrom, comeFrom);
        intent.putExtra(IntentKeys.takePhotoType, takePhotoType);
        // The folder goes in with a trailing "/" after the absolute path.
        intent.putExtra(IntentKeys.takePhotoDirPath, dir.getAbsolutePath() + "/");
        intent.putExtra(IntentKeys.takePhotoDirEndName, "doc");
        return start(intent);
    }

    /**
     * `setup` takes the activity through create, start, post-create, resume and visible. The idle
     * then runs whatever those steps posted to the main looper before the test looks at the
     * screen.
     */
    private FxCameraActivity start(Intent intent) {
        ActivityController<FxCameraActivity> controller = Robolectric.buildActivity(FxCameraActivity.class, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Recorded so `close` destroys it and `previewOn` can pause and resume the latest screen.
        opened.add(controller);
        return controller.get();
    }

    /** The app's start: the main screen, which publishes the launcher shortcuts. */
    private MainActivity home() {
        // Both permissions are granted before the main screen is built, so any permission check it
        // makes during setup or a click passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs tasks posted during setup, including any that publish the dynamic shortcuts
        // `fromShortcut` reads.
        shadowOf(Looper.getMainLooper()).idle();
        homes.add(home);
        return home.get();
    }

    /**
     * Taps the main screen's camera button and starts whatever intent that click recorded. This is
     * the capture screen exactly as the app's own button configures it.
     */
    public FxCameraActivity fromCameraButton() {
        MainActivity home = home();
        home.findViewById(R.id.camera).performClick();
        // The click's work may be posted, so the looper runs before the started intent is read.
        // `getNextStartedActivity` also removes it from the shadow's list.
        shadowOf(Looper.getMainLooper()).idle();
        return start(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Finds the dynamic shortcut with this id among those the main screen published and starts its
     * intent. The tests use "multipleId", "ocrId" and "certificateId".
     */
    private FxCameraActivity fromShortcut(String id) {
        for (ShortcutInfo shortcut : home().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals(id)) {
                return start(shortcut.getIntent());
            }
        }
        // An unknown id fails the test with the id in the message instead of a later
        // NullPointerException.
        throw new AssertionError("no shortcut " + id);
    }

    /** Taps a mode's label on the strip and lets the strip come to rest. */
    public static void tapMode(FxCameraActivity activity, String mode) {
        // `label` from AutoLocateHorizontalViewTest finds the strip's child for this text. The
        // idle then advances one second of main-looper time so delayed scroll work can finish.
        label(activity.scRlType, mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the strip slowly until the mode's label is near its middle, and lets go. */
    private static void dragMode(FxCameraActivity activity, String mode) {
        // The touch sequence starts at the strip's horizontal middle, at y = 10.
        AutoLocateHorizontalView strip = activity.scRlType;
        View label = label(strip, mode);
        long time = SystemClock.uptimeMillis();
        float x = strip.getWidth() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The finger moves toward the side opposite the label. Example: strip width 1080, middle
        // 540, label centred at 700; 700 > 540 gives step -2, so the finger moves left 2 px per
        // event.
        int step = (label.getLeft() + label.getRight()) / 2 > x ? -2 : 2;
        // Stops once the label's centre is within 4 px of the strip's middle. The cap of one move
        // per pixel of strip width keeps a label that never arrives from looping forever.
        for (int moves = 0; moves < strip.getWidth() && Math.abs((label.getLeft() + label.getRight()) / 2f - strip.getWidth() / 2f) > 4; moves++) {
            x += step;
            // Each move comes 100 ms after the last. At 2 px per 100 ms, the release carries
            // almost no speed into a fling.
            time += 100;
            strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        // The finger lifts where the last move ended, 100 ms later. The following one-second idle
        // lets the strip settle on the mode.
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The camera device of the host, opened once the preview has its surface. */
    public void previewOn(FxCameraActivity activity) throws Exception {
        // Adds camera "0" (back facing) to the CameraManager shadow. This happens here rather than
        // in `device()`, so only tests that shoot have a camera.
        ShadowCameraDevice.install();
        ShadowCameraDevice.attachSurface(activity.cameraView);
        // Per `attachSurface`, the controller opens the camera on its next resume. So the latest
        // screen is paused and resumed once the surface exists.
        opened.get(opened.size() - 1).pause().resume();
        // `waitFor` returns without failing after its time limit. A camera that never opens
        // therefore shows up in the assertions that follow, not here.
        waitFor(() -> ShadowCameraDevice.isPreviewing(activity.cameraApi));
    }

    /**
     * Fires the shutter on the screen and returns the path of the saved shot. Each call draws a
     * 120 x 160 bitmap in one colour, so later checks can tell shots apart by colour.
     */
    public String take(FxCameraActivity activity, int color) throws Exception {
        activity.doTake(activity.ivTake);
        // `deliver` reads the controller's file path and name. It must wait until `isCapturing`
        // sees a session and a name set by the shutter.
        waitFor(() -> ShadowCameraDevice.isCapturing(activity.cameraApi));
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(color);
        // Saves the JPEG where the controller asked, adds it to the photo list, reports the shot
        // to the screen and idles the main looper, all before returning.
        return ShadowCameraDevice.deliver(activity.cameraApi, picture);
    }

    /**
     * Polls the condition every 20 ms for at most 8000 ms of wall-clock time, idling the main
     * looper between checks. The real sleep gives work on other threads time to post results back
     * to the main looper, which the idle then runs.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Tears down in this order: capture screens, then main and edit screens, then the page list's
     * EventBus registration, then the login and the two saved settings.
     */
    @After
    public void close() {
        // Screens left open would still hear the EventBus events of the next test.
        for (ActivityController<FxCameraActivity> controller : opened) {
            // The pause-stop-destroy chain expects each controller to be resumed. `editedPage`
            // leaves its camera controller restarted and resumed for this reason.
            controller.pause().stop().destroy();
        }
        for (ActivityController<? extends android.app.Activity> home : homes) {
            home.pause().stop().destroy();
        }
        if (pageList != null) {
            EventBus.getDefault().unregister(pageList);
        }
        // The preferences and the session outlive the test in their singletons.
        AccountSession.getInstance().saveUserInfo(null);
        // Restored from the values read in `device()`, undoing the SR filter or TORCH flash a test
        // may have set.
        AppPreferences.getInstance().setPicDealMode(RuntimeEnvironment.getApplication(), filter);
        AppPreferences.getInstance().setFlashMode(RuntimeEnvironment.getApplication(), flash);
    }

    /**
     * Writes a solid grey JPEG of the given size into the temp folder and returns its absolute
     * path. Tests put it into the photo list as if the camera had taken it.
     */
    private String shot(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GRAY);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Checks the mode extra and the come-from extra together. From the main fragment, multi mode
     * shows the import button; from a picture page with type -1, both the mode strip and the
     * import button are hidden.
     */
    @Test
    public void opensInTheModeItsCallerAsksFor() {
        FxCameraActivity fromHome = open(MainFragment.class.getName(), FxCameraActivity.MODE_MULTI);
        assertEquals(FxCameraActivity.MODE_MULTI, fromHome.mode);
        assertEquals(View.VISIBLE, fromHome.ivImport.getVisibility());

        FxCameraActivity retake = open(PicturePageActivity.class.getName(), -1);
        assertEquals(View.GONE, retake.scRlType.getVisibility());
        assertEquals(View.GONE, retake.ivImport.getVisibility());
    }

    /**
     * Chooses the certificate mode by dragging the strip, as a user would, rather than by tapping
     * its label.
     */
    @Test
    public void certificateModeChosenOnTheStripShowsTheTypesAndTakesTheChosenOne() throws Exception {
        FxCameraActivity activity = fromCameraButton();
        previewOn(activity);
        dragMode(activity, "证件");
        assertEquals(FxCameraActivity.MODE_CERTIFICATE, activity.mode);
        // Choosing the mode places the certificate view as the overlay container's first child.
        assertEquals(activity.certificateView, activity.rlOther.getChildAt(0));

        // The visa button selects MODE_FRONT and also shows the back-side layout.
        activity.certificateView.findViewById(R.id.btn_visa).performClick();
        assertEquals(CertificateView.MODE_FRONT, activity.certificateView.selectedType);
        assertEquals(View.VISIBLE, activity.certificateView.findViewById(R.id.layout_certificate_back).getVisibility());

        // The next shot goes to the certificate editor.
        String passport = take(activity, Color.LTGRAY);
        CertificateCropFragment editor = (CertificateCropFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificateCropFragment.class.getName());
        assertEquals(passport, editor.getArguments().getStringArrayList(IntentKeys.pictureDataList).get(0));

        // Leaving the mode takes the overlay away again.
        tapMode(activity, "单张");
        assertEquals(0, activity.rlOther.getChildCount());
    }

    /**
     * Puts a picture twice the camera view's size into the photo list, so crop frame coordinates
     * scale by 2 into the file. Example: a frame 300 px wide and 200 px high should leave a 600 x
     * 400 file.
     */
    @Test
    public void topicShotIsCutToTheFrameAndEdited() throws Exception {
        FxCameraActivity activity = open(MainFragment.class.getName(), FxCameraActivity.MODE_TOPIC);
        assertEquals(FxCameraActivity.MODE_TOPIC, activity.mode);
        // The width and height here are the laid-out view's size, read after `setup` has run
        // layout.
        String path = shot("topic.jpg", activity.cameraView.getWidth() * 2, activity.cameraView.getHeight() * 2);
        activity.cameraApi.getPhotoPaths().add(path);

        activity.cropAndEdit();

        int[] cut = size(path);
        // The 2 px tolerance absorbs rounding when frame edges are scaled from view pixels to file
        // pixels.
        assertEquals(2 * (activity.cropView.getIvCameraCropRight() - activity.cropView.getIvCameraCropLeft()), cut[0], 2);
        assertEquals(2 * (activity.cropView.getIvCameraCropBottom() - activity.cropView.getIvCameraCropTop()), cut[1], 2);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra(IntentKeys.editPhotoPath));
        assertEquals(FxCameraActivity.MODE_TOPIC, edit.getIntExtra(IntentKeys.takePhotoType, -1));
        // After the hand-off the pending list is empty; the shot now belongs to the edit screen.
        assertTrue(activity.cameraApi.getPhotoPaths().isEmpty());
    }

    /**
     * Two 40 x 30 shots are queued and reviewed. Deleting the first removes its file and its list
     * entry, keeps the second and updates the counter to "1".
     */
    @Test
    public void reviewDeletesAPendingShot() throws Exception {
        FxCameraActivity activity = open(MainFragment.class.getName(), FxCameraActivity.MODE_MULTI);
        String first = shot("1.jpg", 40, 30);
        String second = shot("2.jpg", 40, 30);
        activity.cameraApi.getPhotoPaths().add(first);
        activity.cameraApi.getPhotoPaths().add(second);
        activity.doPreview(activity.ivPreview);
        shadowOf(Looper.getMainLooper()).idle();
        CameraPageFragment review = (CameraPageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CameraPageFragment.class.getName());
        assertNotNull(review);
        // The page's corners are found and drawn on the crop view.
        PreviewFragment page = (PreviewFragment) review.pageFragments.get(0);
        // Corner detection finishes off the immediate path, so the test polls until crop points
        // exist.
        waitFor(() -> page.cropView.getCropPoints() != null);
        for (android.graphics.Point corner : page.cropView.getCropPoints()) {
            // Every detected corner must lie inside the 40 x 30 picture.
            assertTrue(corner.x >= 0 && corner.x <= 40 && corner.y >= 0 && corner.y <= 30);
        }

        review.vpPicture.setCurrentItem(0);
        review.showDeleteDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the same way `waitFor` does, but for at most 5 seconds, until the list has dropped
        // to one entry.
        long end = System.currentTimeMillis() + 5000;
        while (activity.cameraApi.getPhotoPaths().size() > 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(new File(first).exists());
        assertEquals(1, activity.cameraApi.getPhotoPaths().size());
        assertEquals(second, activity.cameraApi.getPhotoPaths().get(0));
        assertEquals("1", activity.tvNum.getText().toString());
    }

    /**
     * Drives the PPT preview purely through EventBus. A posted ScanInfo with angle 2 and a path
     * opens PhotoPreviewFragment on that path; one with angle 1 makes the screen finish.
     */
    @Test
    public void editedPptPageComesBackToItsPreview() throws Exception {
        FxCameraActivity activity = open(MainFragment.class.getName(), FxCameraActivity.MODE_PPT);
        ScanInfo page = new ScanInfo();
        page.setAngle(2);
        page.setPath(shot("ppt.jpg", 40, 30));
        EventBus.getDefault().post(page);
        // The idle lets the fragment transaction run before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        PhotoPreviewFragment preview = (PhotoPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoPreviewFragment.class.getName());
        assertNotNull(preview);
        assertEquals(page.getPath(), preview.getArguments().getStringArrayList(IntentKeys.pptFilePathList).get(0));

        ScanInfo close = new ScanInfo();
        close.setAngle(1);
        EventBus.getDefault().post(close);
        // No idle is needed between this post and the check: the screen is already finishing when
        // `post` returns.
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the certificate editor directly on a 300 x 420 shot, so no camera is needed.
     */
    @Test
    public void certificateShotIsComposedAndSavedAfterLogin() throws Exception {
        FxCameraActivity activity = open(MainFragment.class.getName(), FxCameraActivity.MODE_CERTIFICATE);
        activity.certificateView.findViewById(R.id.btn_visa).performClick();
        String passport = shot("passport.jpg", 300, 420);
        activity.cameraApi.getPhotoPaths().add(passport);
        activity.openCertificateEditor(activity.certificateView.selectedType);
        shadowOf(Looper.getMainLooper()).idle();
        CertificateCropFragment editor = (CertificateCropFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificateCropFragment.class.getName());
        assertNotNull(editor);

        // Not logged in: saving asks for the login first.
        editor.getView().findViewById(R.id.fx_btn_crop).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), login.intent.getComponent().getClassName());
        // The test replies to this same intent with result code 60001 below. The save goes on only
        // after that reply.
        assertEquals(60000, login.requestCode);

        shadowOf(activity).receiveResult(login.intent, 60001, null);
        long end = System.currentTimeMillis() + 8000;
        // Saving composes and stores images before the screen finishes, so this polls for up to 8
        // seconds.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        // The raw shot is deleted once its pages are stored.
        assertFalse(new File(passport).exists());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), list.getComponent().getClassName());
        // The composed page and the cut-out card.
        assertEquals(2, DocumentImporter.loadPagesOfDocument(list.getLongExtra(IntentKeys.docId, -1)).size());
    }

    /**
     * Two topic pages each go through the edit screen and back. The puzzle action then asks for a
     * login and, once it is granted, starts the stitch screen with both pages in shot order.
     */
    @Test
    public void topicPagesGoToTheStitchScreenAfterLogin() throws Exception {
        FxCameraActivity activity = open(MainFragment.class.getName(), FxCameraActivity.MODE_TOPIC);
        previewOn(activity);
        String first = editedPage(activity, Color.LTGRAY, ImagePreviewFragment.class);
        activity.getSupportFragmentManager().findFragmentByTag(ImagePreviewFragment.class.getName())
                .getView().findViewById(R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String second = editedPage(activity, Color.GRAY, ImagePreviewFragment.class);
        ImagePreviewFragment preview = (ImagePreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImagePreviewFragment.class.getName());
        // The preview's pager now holds both edited pages.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) preview.getView().findViewById(R.id.imagePager)).getAdapter().getCount());

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.opt_puzzle));
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, 60001, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent stitch = shadowOf(activity).getNextStartedActivity();
        assertEquals(PtActivity.class.getName(), stitch.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(first, second), stitch.getStringArrayListExtra(IntentKeys.puzzleFilePathList));
        assertEquals(ImagePreviewFragment.class.getName(), stitch.getStringExtra(IntentKeys.puzzleComeFrom));
        // The stitch intent keeps the capture screen's original caller alongside the preview it
        // came from.
        assertEquals(MainFragment.class.getName(), stitch.getStringExtra(IntentKeys.takePhotoComeFrom));
    }

    /**
     * After both popup buttons are clicked, the shutter sound preference and the grid are the
     * opposite of their values at the start. The grid is checked on screen and in preferences.
     */
    @Test
    public void settingsToggleShutterSoundAndGrid() {
        FxCameraActivity activity = open(MainFragment.class.getName(), FxCameraActivity.MODE_SINGLE);
        boolean sound = AppPreferences.getInstance().isPhoneBell(activity);
        boolean grid = activity.rlOther.isShowGridLines();
        // Opens the settings popup whose two buttons are clicked below.
        activity.doSetting(activity.ivSetting);

        activity.actionPopup.cancelButton.performClick();
        activity.actionPopup.confirmButton.performClick();

        assertEquals(!sound, AppPreferences.getInstance().isPhoneBell(activity));
        assertEquals(!grid, activity.rlOther.isShowGridLines());
        assertEquals(!grid, AppPreferences.getInstance().isGridLinesShown(activity));
    }

    @Test
    public void singleShotFromTheCameraButtonIsSavedInTheDocumentFolderAndEdited() throws Exception {
        FxCameraActivity activity = fromCameraButton();
        assertEquals(FxCameraActivity.MODE_SINGLE, activity.mode);
        previewOn(activity);

        String photo = take(activity, Color.LTGRAY);

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, edit.getStringExtra(IntentKeys.editPhotoPath));
        String folder = edit.getStringExtra(IntentKeys.takePhotoDirPath);
        // The shot must be in the same folder the edit intent names, compared by absolute path.
        assertEquals(new File(folder).getAbsolutePath(), new File(photo).getParentFile().getAbsolutePath());
        assertTrue(new File(photo).length() > 0);
    }

    /**
     * Multi mode collects shots instead of opening the editor for each one. The count and the OK
     * button appear, and OK makes a document only after a login.
     */
    @Test
    public void multipleShotsFromTheShortcutBecomeADocumentOnceLoggedIn() throws Exception {
        // The SR filter is set before the screen opens; `close` restores the earlier value.
        AppPreferences.getInstance().setPicDealMode(RuntimeEnvironment.getApplication(), FilterType.SR.getValue());
        FxCameraActivity activity = fromShortcut("multipleId");
        assertEquals(FxCameraActivity.MODE_MULTI, activity.mode);
        previewOn(activity);
        String first = take(activity, Color.LTGRAY);
        String second = take(activity, Color.GRAY);
        assertEquals("2", activity.tvNum.getText().toString());
        assertEquals(View.VISIBLE, activity.rlPreview.getVisibility());
        assertEquals(View.VISIBLE, activity.ivOk.getVisibility());

        // Logged out, OK asks for the login first.
        activity.ivOk.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), login.intent.getComponent().getClassName());
        // A login that finishes outside this flow: the test does not reply to the login intent but
        // presses OK a second time.
        DrawerTest.loginByPhone();
        shadowOf(Looper.getMainLooper()).idle();
        activity.ivOk.performClick();
        waitFor(activity::isFinishing);

        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), list.getComponent().getClassName());
        List<com.zaltero.mobile.scannedking.dao.bean.ScanItem> pages = DocumentImporter.loadPagesOfDocument(list.getLongExtra(IntentKeys.docId, -1));
        assertEquals(2, pages.size());
        // Unlike the certificate flows, the shot files are kept.
        assertTrue(new File(first).exists() && new File(second).exists());
    }

    /**
     * Starts in OCR text mode from its shortcut. The flash popup switches to torch, the first shot
     * goes to the editor, and after switching to multi mode a shot is only counted.
     */
    @Test
    public void flashAndModeChosenOnTheScreenChangeTheCapture() throws Exception {
        FxCameraActivity activity = fromShortcut("ocrId");
        assertEquals(FxCameraActivity.MODE_OCR_TEXT, activity.mode);
        previewOn(activity);
        activity.doFlash(activity.ivFlash);
        // The flash popup is found through the application shadow's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.torchLayout).performClick();
        assertEquals(CameraApi.FlashMode.TORCH, activity.cameraApi.getFlashMode());
        // The chosen flash mode reaches both the camera API and the stored preferences.
        assertEquals(CameraApi.FlashMode.TORCH, AppPreferences.getInstance().getFlashMode(activity));

        // A text shot goes to the editor for recognition.
        String text = take(activity, Color.WHITE);
        // This consumes the edit intent, so the null check further down only sees intents started
        // after this point.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(text, edit.getStringExtra(IntentKeys.editPhotoPath));
        assertEquals(FxCameraActivity.MODE_OCR_TEXT, edit.getIntExtra(IntentKeys.takePhotoType, -1));

        // Switched to multiple shots once the screen is ready again, the next one is collected instead.
        waitFor(activity.ivTake::isEnabled);
        dragMode(activity, "连续");
        assertEquals(FxCameraActivity.MODE_MULTI, activity.mode);
        take(activity, Color.GRAY);
        // A multi shot starts no screen; it only raises the counter.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("1", activity.tvNum.getText().toString());
    }

    /**
     * Front and back shots of a card are composed into one A4 page, with a watermark typed into a
     * dialog. After the login, that page and each card are stored as a new document.
     */
    @Test
    public void idCardFrontAndBackLieOnOneWatermarkedA4PageSavedAfterLogin() throws Exception {
        FxCameraActivity activity = fromShortcut("certificateId");
        assertEquals(FxCameraActivity.MODE_CERTIFICATE, activity.mode);
        previewOn(activity);
        // The back-side button sets up a two-sided card, so two shots are taken: the first light
        // grey, the second grey.
        activity.certificateView.findViewById(R.id.btn_license_back).performClick();
        String front = take(activity, Color.LTGRAY);
        String back = take(activity, Color.GRAY);
        CertificateCropFragment editor = (CertificateCropFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificateCropFragment.class.getName());
        // Polls until the editor's preview image holds a drawable.
        waitFor(() -> ((android.widget.ImageView) editor.getView().findViewById(R.id.fx_preview)).getDrawable() != null);

        TextView watermark = editor.getView().findViewById(R.id.fx_btn_watermark);
        watermark.performClick();
        AlertDialog text = ShadowAlertDialog.getLatestAlertDialog();
        // `input` from PictureListActivityTest finds the dialog's text field. The watermark text
        // is typed there.
        PictureListActivityTest.input(text.getWindow().getDecorView()).setText("仅供办理业务使用");
        text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog changes the button's label to the string checked here.
        assertEquals("去除水印", watermark.getText().toString());

        editor.getView().findViewById(R.id.fx_btn_crop).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, 60001, null);
        waitFor(activity::isFinishing);

        // Both raw shots are deleted once the document is saved.
        assertFalse(new File(front).exists() || new File(back).exists());
        Intent list = shadowOf(activity).getNextStartedActivity();
        List<com.zaltero.mobile.scannedking.dao.bean.ScanItem> pages = DocumentImporter.loadPagesOfDocument(list.getLongExtra(IntentKeys.docId, -1));
        // The page with both sides, then each card.
        assertEquals(3, pages.size());
        // The watermarked page is saved at full A4 size (210 x 297 mm at 196 dpi), not the preview's half.
        assertArrayEquals(new int[]{1620, 2292}, size(pages.get(0).filePath));
        // It is white around the front shot above and the back shot below, the watermark's grey text over all.
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).filePath);
        assertTrue(share(page, Color.LTGRAY, 33, 19, 67, 31) > 80);
        assertTrue(share(page, Color.GRAY, 33, 69, 67, 81) > 80);
        // The five boxes are the top band, the band between the shots, the bottom band, and the
        // left and right quarters. Each must still be mostly white under the watermark.
        for (int[] around : new int[][]{{0, 0, 100, 13}, {0, 38, 100, 62}, {0, 88, 100, 100}, {0, 0, 25, 100}, {75, 0, 100, 100}}) {
            assertTrue(share(page, Color.WHITE, around[0], around[1], around[2], around[3]) > 80);
        }
        // The middle band passes the white check above yet must hold more than 2 of the watermark
        // grey, so the text crosses it.
        assertTrue(share(page, Color.rgb(176, 176, 176), 0, 38, 100, 62) > 2);
    }

    @Test
    public void turningThePhoneTurnsTheIdCardFrameAndHintAndTheRotationHandedToTheEditor() throws Exception {
        // The accelerometer is added before the screen opens, so it exists whenever the screen
        // looks for it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        FxCameraActivity activity = fromShortcut("certificateId");
        previewOn(activity);
        activity.certificateView.findViewById(R.id.btn_license_back).performClick();

        // The phone turned onto its left side (90 degrees): gravity along -x.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{-9.8f, 0f, 0f}).build());
        // The card frame turns 180 degrees while the hint turns 270.
        assertEquals(180f, activity.certificateView.findViewById(R.id.iv_license_crop).getRotation(), 0f);
        assertEquals(270f, activity.certificateView.findViewById(R.id.tv_hint).getRotation(), 0f);

        take(activity, Color.LTGRAY);
        take(activity, Color.GRAY);
        CertificateCropFragment editor = (CertificateCropFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificateCropFragment.class.getName());
        // The editor gets the same 180 degrees the frame showed when the shots were taken.
        assertEquals(180, editor.getArguments().getInt(IntentKeys.degreeRotation));
    }

    /**
     * A PPT or topic shot cut on the edit screen, which covers the capture screen (stopped meanwhile,
     * as on a phone) and hands the page back to the camera's preview of the pages.
     */
    private String editedPage(FxCameraActivity activity, int color, Class<?> preview) throws Exception {
        // Waits until the shot's edit intent has been posted. `peekNextStartedActivity` leaves it
        // in place for the build below.
        String shot = take(activity, color);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<FxCameraActivity> camera = opened.get(opened.size() - 1);
        // The capture screen is stopped while the edit screen covers it, so the page comes back
        // through the screen's restart path.
        camera.pause().stop();
        // This consumes the edit intent. The edit controller goes into `homes` so `close` destroys
        // it.
        ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        homes.add(edit);
        // Waits until the edit screen's crop view has corner points before the tick is pressed.
        waitFor(() -> ((com.zaltero.mobile.scannedking.utils.views.FxInitCropImageView) edit.get().findViewById(R.id.iv_photo_crop)).getCropPoints() != null);
        edit.get().findViewById(R.id.iv_right_tick).performClick();
        waitFor(edit.get()::isFinishing);
        // Restarting and resuming is what brings the edited page into the given preview fragment.
        // The test then waits for that fragment and requires it to be resumed.
        camera.restart().resume();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(preview.getName()) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(preview.getName()).isResumed());
        return shot;
    }

    /**
     * Two PPT pages are edited. The second is rotated and the first deleted, and the document
     * saved after the login holds only the rotated second page.
     */
    @Test
    public void pptPagesTurnedAndDeletedInTheirPreviewAreSavedAsADocument() throws Exception {
        FxCameraActivity activity = fromCameraButton();
        // PPT is chosen by tapping its label before the camera is set up.
        tapMode(activity, "PPT");
        previewOn(activity);
        String first = editedPage(activity, Color.LTGRAY, PhotoPreviewFragment.class);
        activity.getSupportFragmentManager().findFragmentByTag(PhotoPreviewFragment.class.getName())
                .getView().findViewById(R.id.tv_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String second = editedPage(activity, Color.GRAY, PhotoPreviewFragment.class);
        PhotoPreviewFragment preview = (PhotoPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoPreviewFragment.class.getName());
        androidx.viewpager.widget.ViewPager pager = preview.getView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());

        // The last page, on show, is turned a quarter: its file's sides swap.
        int[] before = size(second);
        preview.getView().findViewById(R.id.tv_rotate).performClick();
        // Re-reads the file's size on each poll until the width equals the old height. Example: a
        // 160 x 120 file becomes 120 x 160.
        waitFor(() -> size(second)[0] == before[1]);
        assertEquals(before[0], size(second)[1]);
        assertEquals(before[1], size(second)[0]);

        // The first page is deleted: its file and its place go.
        pager.setCurrentItem(0);
        preview.getView().findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pager shrinks to one page once the delete is confirmed.
        waitFor(() -> pager.getAdapter().getCount() == 1);
        assertFalse(new File(first).exists());

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, 60001, null);
        waitFor(activity::isFinishing);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocCreateOverActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(FxCameraActivity.MODE_PPT, done.getIntExtra(IntentKeys.takePhotoType, -1));
        // The finished screen gets the document as a parcelable; its id is used to load the stored
        // pages.
        DocumentBean document = done.getParcelableExtra(IntentKeys.documentBean);
        List<com.zaltero.mobile.scannedking.dao.bean.ScanItem> pages = DocumentImporter.loadPagesOfDocument(document.getDocumentId());
        assertEquals(1, pages.size());
        // The stored page is the rotated file itself, at its original path.
        assertEquals(second, pages.get(0).filePath);
    }

    /** The capture screen as the page list of a two-page document opens it with its camera button, for that document. */
    private FxCameraActivity fromPageList() throws Exception {
        // Makes the two-page document and opens its page list. The list's adapter is kept for
        // later counts.
        document = PictureListActivityTest.twoPages();
        pageList = PictureListActivityTest.open();
        shown = (PictureListAdapter) ((RecyclerView) pageList.findViewById(R.id.rv_picture)).getAdapter();
        // Waits until the list shows both pages before the camera button is pressed.
        waitFor(() -> shown.getPictures().size() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pageList.findViewById(R.id.bt_addpic).performClick();
        waitFor(() -> shadowOf(pageList).peekNextStartedActivity() != null);
        // The intent the add-picture button started is run as the capture screen. It then gets a
        // camera through `previewOn`.
        FxCameraActivity activity = start(shadowOf(pageList).getNextStartedActivity());
        previewOn(activity);
        return activity;
    }

    /** The open document's pages after its own two, each in its folder; no other document is made and the list below shows them all. */
    private List<String> addedToTheOpenDocument() {
        // Loads the document's pages in stored order. The first two are the ones `fromPageList`
        // made.
        List<com.zaltero.mobile.scannedking.dao.bean.ScanItem> pages = DocumentImporter.loadPagesOfDocument(document.getId());
        List<String> added = new ArrayList<>();
        // For four stored pages this returns the paths of pages three and four.
        for (com.zaltero.mobile.scannedking.dao.bean.ScanItem page : pages.subList(2, pages.size())) {
            assertEquals(new File(document.getDirPath()).getAbsolutePath(), new File(page.filePath).getParentFile().getAbsolutePath());
            assertTrue(new File(page.filePath).length() > 0);
            added.add(page.filePath);
        }
        // Exactly one document exists, so the shots joined the open one and did not start another.
        assertEquals(1, DocumentImporter.loadAllDocuments().size());
        // The list below the camera must show every stored page.
        assertEquals(pages.size(), shown.getPictures().size());
        return added;
    }

    /**
     * A certificate shot taken from a page list goes into that document after the login. No new
     * screen opens, and the list grows to four pages.
     */
    @Test
    public void certificateShotFromAPageListIsAddedToItsDocumentAfterLogin() throws Exception {
        FxCameraActivity activity = fromPageList();
        tapMode(activity, "证件");
        activity.certificateView.findViewById(R.id.btn_visa).performClick();
        String passport = take(activity, Color.LTGRAY);
        CertificateCropFragment editor = (CertificateCropFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificateCropFragment.class.getName());

        editor.getView().findViewById(R.id.fx_btn_crop).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, 60001, null);
        // Two pages are added, the composed page and the card, so the list reaches four.
        waitFor(() -> activity.isFinishing() && shown.getPictures().size() == 4);

        assertTrue(activity.isFinishing());
        // Nothing opens after the login: the list below shows the composed page and the cut-out card.
        assertEquals(login, shadowOf(activity).getNextStartedActivity());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(2, addedToTheOpenDocument().size());
        // The raw shot is deleted once its pages are stored.
        assertFalse(new File(passport).exists());
    }

    /**
     * Two multi shots taken from a page list join that document after a login. No screen opens,
     * and the shot files become the new pages in shot order.
     */
    @Test
    public void multipleShotsFromAPageListAreAddedToItsDocument() throws Exception {
        AppPreferences.getInstance().setPicDealMode(RuntimeEnvironment.getApplication(), FilterType.SR.getValue());
        FxCameraActivity activity = fromPageList();
        tapMode(activity, "连续");
        String first = take(activity, Color.LTGRAY);
        String second = take(activity, Color.GRAY);
        // The login happens before OK is pressed, so the single press below saves the pages.
        DrawerTest.loginByPhone();

        activity.ivOk.performClick();
        waitFor(() -> activity.isFinishing() && shown.getPictures().size() == 4);

        assertTrue(activity.isFinishing());
        // Unlike the shortcut flow, nothing is started; the pages appear in the list already open.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(java.util.Arrays.asList(first, second), addedToTheOpenDocument());
    }
}
