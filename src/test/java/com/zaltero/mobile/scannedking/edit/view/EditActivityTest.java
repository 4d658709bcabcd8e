/*
 * Drives the crop screen for a photo taken in the camera's PPT mode. A synthetic photo of a white
 * sheet on a dark desk is written to a temp file, and the activity detects the sheet's corners.
 * The test turns the photo a quarter right and waits for the corners to be found again, then
 * confirms the crop. The result comes back as a `ScanInfo` on the default `EventBus`, which
 * `onScanInfo` stores while the test is registered. `waitFor` provides the polling used between
 * these asynchronous steps. `sheetOnDesk` is shared with `FormRecognitionTest`.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.ScanInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The crop screen for a page shot in the camera's PPT mode, turned before the crop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class EditActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The `ScanInfo` delivered by the crop confirmation; null until then.
     */
    private ScanInfo posted;

    @Subscribe
    public void onScanInfo(ScanInfo info) {
        posted = info;
    }

    /**
     * Polls for up to 10 s, idling the main looper each turn. On timeout it returns silently, and
     * the following assertions report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A photo of 400 x 600: a white sheet of 280 x 440 lying on a dark desk. */
    static BufferedImage sheetOnDesk() {
        // The white sheet spans x 60..339 and y 80..519 on a grey-40 background, giving four sharp
        // corners to detect.
        BufferedImage photo = new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(40, 40, 40));
        g.fillRect(0, 0, 400, 600);
        g.setColor(Color.WHITE);
        g.fillRect(60, 80, 280, 440);
        return photo;
    }

    @Test
    public void cropsThePageOutOfThePhotoAndHandsItBack() throws Exception {
        File file = dir.newFile("shot.jpg");
        ImageIO.write(sheetOnDesk(), "jpg", file);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra(IntentKeys.editPhotoPath, file.getAbsolutePath());
        intent.putExtra(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
        intent.putExtra(IntentKeys.takePhotoType, FxCameraActivity.MODE_PPT);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Corner points appear only once the background detection finishes.
        waitFor(() -> activity.ivCrop.getCropPoints() != null);
        // Turned a quarter right, the corners are found again on the turned photo.
        activity.rotateRight();
        // After a quarter turn the photo is 600 wide and 400 high. A corner with x above 400 can
        // exist only on the turned photo, since the original was just 400 wide.
        waitFor(() -> java.util.Arrays.stream(activity.ivCrop.getCropPoints()).anyMatch(p -> p.x > 400));

        // Registered only around the confirmation, so only its post is captured. The `finally`
        // unregisters even if the wait or the crop throws, because the default bus is shared
        // between tests.
        EventBus.getDefault().register(this);
        try {
            activity.confirmCrop();
            waitFor(() -> posted != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The page is saved over the shot and handed to the camera's PPT list.
        assertEquals(2, posted.getAngle());
        assertEquals(file.getAbsolutePath(), posted.getPath());
        assertTrue(activity.isFinishing());
        BufferedImage page = ImageIO.read(file);
        // The upright sheet was 280 x 440, so turned a quarter it is 440 wide and 280 high. The
        // crop overwrites the shot file, and a 12 px tolerance allows for corner detection and
        // JPEG edges.
        assertEquals(440, page.getWidth(), 12);
        assertEquals(280, page.getHeight(), 12);
    }
}
