/*
 * Drives the certificate editor inside FxCameraActivity. A gray 300 x 420 JPEG is handed to
 * CertificateCropFragment as the front side, and clicking fx_btn_rotate opens
 * CertificatePageFragment. Completing that page should write the corners back into the editor's
 * frontCorners and remove the corner page. The fake device is given a camera and OpenGL ES 2.0
 * before the activity is built. The main looper is idled by hand after each step, because posted
 * work only runs when the test idles it.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The corner page of the certificate editor hands the adjusted corners back to the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class CertificatePageFragmentTest {

    @Test
    public void adjustedCornersComeBackToTheEditor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 holds major version 2 in the upper 16 bits and minor version 0 in the lower
        // ones.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Directory paths go to the activity and the fragment with a trailing "/" added (see the
        // takePhotoDirPath extras).
        File dir = Files.createTempDirectory("certificate").toFile();
        // The photo's size fixes the expected far corner: selecting the whole photo should put
        // corner 2 at (300, 420).
        Bitmap photo = Bitmap.createBitmap(300, 420, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.GRAY);
        File file = new File(dir, "passport.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, FxCameraActivity.class);
        intent.putExtra(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
        intent.putExtra(IntentKeys.takePhotoDirPath, dir.getAbsolutePath() + "/");
        // setup() takes the activity through create, start and resume, so addFragment below works
        // on a live activity.
        ActivityController<FxCameraActivity> controller = Robolectric.buildActivity(FxCameraActivity.class, intent).setup();
        FxCameraActivity activity = controller.get();
        Bundle arguments = new Bundle();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file.getAbsolutePath());
        arguments.putStringArrayList(IntentKeys.pictureDataList, photos);
        // MODE_FRONT makes the result land in frontCorners, which the test polls.
        arguments.putInt(IntentKeys.certificateType, CertificateView.MODE_FRONT);
        arguments.putString(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
        arguments.putString(IntentKeys.takePhotoDirPath, dir.getAbsolutePath() + "/");
        CertificateCropFragment editor = new CertificateCropFragment();
        // The tag is the class name, the same key the test uses later to look the corner page up.
        activity.addFragment(editor, R.id.add_replace_fragment_holder, arguments, CertificateCropFragment.class.getName());
        // Commits the fragment transaction and runs the editor's posted work before its view is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        editor.getView().findViewById(R.id.fx_btn_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CertificatePageFragment corners = (CertificatePageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificatePageFragment.class.getName());
        assertNotNull(corners);
        // Select the whole photo, leave the edit state, then finish.
        corners.toggleTailorMode();
        corners.onCompleteClicked();
        corners.onCompleteClicked();
        // The corners come back asynchronously. The loop polls for up to 5 seconds, sleeping 20 ms
        // and idling the looper each round. It stops as soon as corner 2's x reaches 300.
        long end = System.currentTimeMillis() + 5000;
        while ((editor.frontCorners == null || editor.frontCorners[2].x != 300) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, editor.frontCorners[2].x);
        assertEquals(420, editor.frontCorners[2].y);
        // After completion the corner page is no longer in the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CertificatePageFragment.class.getName()));
        // Ends the activity's lifecycle so it is torn down before the next test.
        controller.pause().stop().destroy();
    }
}
