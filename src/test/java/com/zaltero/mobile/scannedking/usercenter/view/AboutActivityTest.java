package com.zaltero.mobile.scannedking.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.request.HttpRequestDispatcher;
import com.lantelix.commonlibrary.data.request.NetworkGateway;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WapServer;

/** The "check for updates" button of the About screen against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class AboutActivityTest {
    private WapServer server;

    @Before
    public void startServer() throws Exception {
        server = WapServer.start();
        Configs.init(RuntimeEnvironment.getApplication()).setApiHost("http://" + WapServer.HOST + "/").setRequestTimeout(5000L)
                .setCache(new Cache(new File(System.getProperty("java.io.tmpdir"), "about-test-http-cache"), 1 << 20))
                .setCommonHeaders(Headers.of()).markReady();
        NetworkGateway.setDelegate(new HttpRequestDispatcher());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void check(AboutActivity activity) throws InterruptedException {
        ShadowToast.reset();
        ShadowDialog.reset();
        activity.presenter.checkUpdate();
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowToast.getLatestToast() == null && updateDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The update offer: an alert with buttons (the check's loading dialog has none). */
    private static AlertDialog updateDialog() {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return null;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        return dialog.isShowing() && confirm != null && confirm.getVisibility() == View.VISIBLE ? dialog : null;
    }

    @Test
    public void offersOnlyAReleaseNewerThanTheInstalledOne() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        check(activity);
        assertEquals("未检测到更新信息", ShadowToast.getTextOfLatestToast());

        // The installed build is version code 1.
        server.publish(1, "1.0", IntentKeys.countBase, "首个版本", new byte[]{1});
        check(activity);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        server.publish(2, "2.0", IntentKeys.countBase, "新增表格识别", new byte[]{2});
        check(activity);
        AlertDialog dialog = updateDialog();
        assertTrue(dialog != null);
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
