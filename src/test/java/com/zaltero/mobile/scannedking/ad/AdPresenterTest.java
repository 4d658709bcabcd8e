/*
 * Feeds one advert to WapServer and follows it through MainActivity. The advert's icon is a red
 * 24x24 PNG written to the cache directory, with its path in downloadUrl. The test waits until the
 * ad menu item becomes visible with a bitmap icon, checks the agent string the server recorded,
 * then clicks the item and scans the started intents for CommonWebViewActivity carrying the
 * advert's title and jump URL.
 */
package com.zaltero.mobile.scannedking.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.WapServer;

/** The ad of the document list, from the ad server (its stand-in) to the page it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class AdPresenterTest {
    private WapServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, stopped in stopServer, so adverts set in one test do not carry
        // over.
        server = WapServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void documentListShowsTheAdAndItsClickOpensThePage() throws Exception {
        // The icon is written as a real PNG file so the menu item ends up with a BitmapDrawable.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdInfoEntity ad = new AdInfoEntity();
        ad.title = "会员中心";
        ad.jumpType = 1;
        ad.jumpUrl = "https://www.docscan.example/vip.html";
        // downloadUrl holds the icon's location, here a path in the cache directory.
        ad.downloadUrl = icon.getPath();
        // The server returns this one-advert list to the app's requests.
        server.setAdverts(Collections.singletonList(ad));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_ad);
        // The advert arrives after setup, so the item is polled until visible before the asserts.
        MainActivityTest.waitFor(item::isVisible);
        assertTrue(item.isVisible());
        assertTrue(item.getIcon() instanceof BitmapDrawable);
        // The release channel of the manifest (UMENG_CHANNEL), as Umeng's init read it.
        assertEquals("official", server.advertAgent());

        shadowOf(activity).clickMenuItem(R.id.action_ad);
        Intent page;
        // Other activities may be started before the page, so intents are taken in order until one
        // targets CommonWebViewActivity.
        do {
            page = shadowOf(activity).getNextStartedActivity();
        } while (!page.getComponent().getClassName().equals(CommonWebViewActivity.class.getName()));
        // The page's title and address travel as the WebViewExtras keys CommonWebViewActivity
        // reads.
        assertEquals("会员中心", page.getStringExtra(WebViewExtras.h5Title));
        assertEquals(ad.jumpUrl, page.getStringExtra(WebViewExtras.h5Url));
    }
}
