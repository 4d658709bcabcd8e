package com.zaltero.mobile.scannedking.snapshop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zaltero.mobile.scannedking.IApplication;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import server.SnapServer;

/** "拍照购": the photo goes to the goods search (its stand-in) and the goods found are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class SnapShopActivityTest {
    private SnapServer server;

    @Before
    public void startServer() throws Exception {
        server = SnapServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SnapShopActivity shoot() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnapShopActivity.class)
                .putExtra(IntentKeys.takePhotoPath, photo.getPath());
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
