package com.zaltero.mobile.scannedking.snapshop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.camera.control.Camera2Controller;
import com.zaltero.mobile.scannedking.camera.control.PhotoCallback;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.snapshop.entity.SimsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import server.SnapServer;

/** "拍照购": the photo goes to the goods search (its stand-in) and the goods found are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class SnapShopActivityTest {
    private SnapServer server;
    private ActivityController<FxCameraActivity> camera;

    @Before
    public void startServer() throws Exception {
        server = SnapServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        if (camera != null) {
            camera.pause().stop().destroy();
        }
    }

    /**
     * The camera's snapshot mode hands its shot to this screen. (Nothing in the capture screen
     * switches to that mode yet, so the test sets it; the shot is put where the camera puts it.)
     */
    private SnapShopActivity shoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        camera = Robolectric.buildActivity(FxCameraActivity.class, new Intent(app, FxCameraActivity.class)
                .putExtra(IntentKeys.takePhotoComeFrom, MainFragment.class.getName())).setup();
        FxCameraActivity activity = camera.get();
        activity.mode = FxCameraActivity.MODE_SNAPSHOT;
        File photo = new File(FilePaths.getSnapshotDir(), FilePaths.snapshotFileName());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Field api = FxCameraActivity.class.getDeclaredField("cameraApi");
        api.setAccessible(true);
        Camera2Controller controller = (Camera2Controller) api.get(activity);
        controller.getPhotoPaths().add(photo.getPath());
        Field taken = Camera2Controller.class.getDeclaredField("callback");
        taken.setAccessible(true);
        ((PhotoCallback) taken.get(controller)).onPhotoTaken();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnapShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo.getPath(), intent.getStringExtra(IntentKeys.takePhotoPath));
        return Robolectric.buildActivity(SnapShopActivity.class, intent).setup().get();
    }

    @Test
    public void goodsFoundForThePhotoAreListed() throws Exception {
        SimsEntity good = new SimsEntity();
        good.skuName = "台灯";
        good.skuPrice = "99.00";
        good.skuId = 42L;
        server.setGoods(Collections.singletonList(good));

        SnapShopActivity activity = shoot();
        MainActivityTest.waitFor(() -> activity.goodsAdapter.getItemCount() > 0);

        assertEquals(1, activity.goodsAdapter.getItemCount());
        assertEquals("台灯", activity.goodsAdapter.getItems().get(0).skuName);
    }

    @Test
    public void noGoodsFoundIsSaidAndTheScreenCloses() throws Exception {
        SnapShopActivity activity = shoot();
        MainActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("没有找到相似的商品", ShadowToast.getTextOfLatestToast());
    }
}
