/*
 * Checks the screen shown after a document is created, which loads an advert from a local stub
 * server. `startServer` points the shared network `Configs` at the stub before each test, and
 * `stopServer` shuts it down after. The test builds a one-page document and waits until the ad
 * image view becomes visible. It then checks that a click opens the web view on the ad's jump URL.
 * Finally it posts a list-refresh event of type 1 and expects the activity to finish.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.event.bean.ListRefreshEvent;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.request.HttpRequestDispatcher;
import com.lantelix.commonlibrary.data.request.NetworkGateway;
import com.lantelix.commonlibrary.extra.WebViewExtras;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.Cache;
import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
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

import server.WapServer;

/** The "document created" screen: its ad opens the ad's page; adding pages closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class DocCreateOverActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Local stub serving the advert list and the ad image; a new one is started for every test.
     */
    private WapServer server;

    @Before
    public void startServer() throws Exception {
        server = WapServer.start();
        // API host is the stub over plain HTTP, with a 5 s timeout, a 1 MiB response cache in the
        // temp dir and no common headers. `markReady` completes the setup before any activity
        // makes a request.
        Configs.init(RuntimeEnvironment.getApplication()).setApiHost("http://" + WapServer.HOST + "/").setRequestTimeout(5000L)
                .setCache(new Cache(new File(System.getProperty("java.io.tmpdir"), "doc-over-test-http-cache"), 1 << 20))
                .setCommonHeaders(Headers.of()).markReady();
        // Requests made through `NetworkGateway` go to this dispatcher.
        NetworkGateway.setDelegate(new HttpRequestDispatcher());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheAdAndClosesOncePagesWereAdded() throws Exception {
        AdInfoEntity ad = new AdInfoEntity();
        ad.title = "会员中心";
        // With jump type 1 the click is expected to open a web page at `jumpUrl`; the URL is only
        // compared and never fetched.
        ad.jumpType = 1;
        ad.jumpUrl = "https://www.docscan.example/vip.html";
        // The ad image comes from the stub, so the view can turn visible without outside network
        // access.
        ad.downloadUrl = "http://" + WapServer.HOST + "/ad.png";
        server.setAdverts(Collections.singletonList(ad));
        File folder = dir.newFolder("doc");
        File page = new File(folder, "page.jpg");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", page);
        DocumentBean document = DocumentImporter.createDocumentFromPaths(Collections.singletonList(page.getPath()),
                Collections.singletonList("page.jpg"), folder.getPath() + "/", "文档", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocCreateOverActivity.class);
        // The screen gets both the document and the path of its page file.
        intent.putExtra(IntentKeys.documentBean, document);
        intent.putExtra(IntentKeys.editPhotoPath, page.getPath());
        DocCreateOverActivity activity = Robolectric.buildActivity(DocCreateOverActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s until the ad has loaded and the image view is shown. On timeout the
        // click below runs anyway and the assertions fail.
        while (activity.ivAd.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.ivAd.performClick();
        // Returns and consumes the intent the click started; it is null if nothing was started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ad.jumpUrl, opened.getStringExtra(WebViewExtras.h5Url));

        // The camera added pages and opened the page list.
        ListRefreshEvent event = new ListRefreshEvent();
        event.setType(1);
        EventBus.getDefault().post(event);
        // Checked right after posting without idling the looper, so the activity must handle this
        // event during the post call.
        assertTrue(activity.isFinishing());
    }
}
