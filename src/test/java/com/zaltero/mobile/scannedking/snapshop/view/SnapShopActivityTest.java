/*
 * Runs the snap-shopping screen against a local goods server. Each test starts the server and
 * opens the capture screen from the main screen's camera button. It switches the capture screen to
 * 拍快照 mode, takes a shot, and follows the started intent into SnapShopActivity. What the server
 * returns decides the outcome: one good set on it is listed, and with no goods set the screen
 * shows a toast and finishes. The server and the camera helper are shut down after each test.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivityTest;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.snapshop.entity.SimsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.SnapServer;

/** "拍照购": the photo goes to the goods search (its stand-in) and the goods found are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class SnapShopActivityTest {
    private SnapServer server;
    /**
     * Kept so stopServer can close the camera helper; it stays null when a test fails before
     * shoot() sets it.
     */
    private FxCameraActivityTest camera;

    @Before
    public void startServer() throws Exception {
        server = SnapServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        if (camera != null) {
            camera.close();
        }
    }

    /** 拍快照 chosen on the mode strip of the capture screen that the main screen's camera button opens: the shot comes here. */
    private SnapShopActivity shoot() throws Exception {
        camera = new FxCameraActivityTest();
        camera.device();
        FxCameraActivity activity = camera.fromCameraButton();
        FxCameraActivityTest.tapMode(activity, "拍快照");
        camera.previewOn(activity);
        // Takes a white shot; the returned path must be the one handed on to SnapShopActivity.
        String photo = camera.take(activity, Color.WHITE);

        // The capture screen in 拍快照 mode starts SnapShopActivity itself, with the photo path as an
        // extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnapShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo, intent.getStringExtra(IntentKeys.takePhotoPath));
        // Builds the screen from the very intent the capture screen started, so it gets the photo
        // path.
        return Robolectric.buildActivity(SnapShopActivity.class, intent).setup().get();
    }

    @Test
    public void goodsFoundForThePhotoAreListed() throws Exception {
        SimsEntity good = new SimsEntity();
        good.skuName = "台灯";
        good.skuPrice = "99.00";
        good.skuId = 42L;
        // The server answers the photo search with just this good.
        server.setGoods(Collections.singletonList(good));

        SnapShopActivity activity = shoot();
        // The search reply arrives later, so waitFor polls until the adapter holds a row.
        MainActivityTest.waitFor(() -> activity.goodsAdapter.getItemCount() > 0);

        assertEquals(1, activity.goodsAdapter.getItemCount());
        assertEquals("台灯", activity.goodsAdapter.getItems().get(0).skuName);
    }

    @Test
    public void noGoodsFoundIsSaidAndTheScreenCloses() throws Exception {
        SnapShopActivity activity = shoot();
        // No goods are set in this test, so the reply is empty; waiting for isFinishing covers
        // both the toast and the close.
        MainActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("没有找到相似的商品", ShadowToast.getTextOfLatestToast());
    }
}
