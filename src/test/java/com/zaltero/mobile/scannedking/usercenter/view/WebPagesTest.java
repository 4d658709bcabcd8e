/*
 * Checks the web pages the app opens. About's privacy and agreement buttons start
 * CommonWebViewActivity with a title and URL, and UserWebActivity shows the title and loads the
 * URL it is given. A saved session and an open UserInfoActivity are set up first. The page's
 * bridge logout can then be seen ending the session and closing both the web page and the account
 * page.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltero.mobile.scannedking.IApplication;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web pages: About's agreement and privacy links, and the user-center page with its logout call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class WebPagesTest {

    /**
     * Reads the latest recorded start and requires it to be the common web view; each button click
     * is followed by one call.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pagesGetTheCallersTitleAndUrlAndTheUserCenterCanLogOut() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.btPrivacyPolicy.performClick();
        Intent privacy = next(about);
        assertEquals("隐私政策", privacy.getStringExtra(WebViewExtras.h5Title));
        assertEquals("https://www.docscan.example/company/privacy.html", privacy.getStringExtra(WebViewExtras.h5Url));
        about.btProtocol.performClick();
        Intent agreement = next(about);
        assertEquals("使用协议", agreement.getStringExtra(WebViewExtras.h5Title));
        assertEquals("http://vip.docscan.example/resources/vip_agreement.html", agreement.getStringExtra(WebViewExtras.h5Url));

        // A session with a ticket, an expiry far ahead and a phone-login nickname, saved so both
        // screens below see a logged-in user.
        FxUserInfo user = new FxUserInfo();
        user.tgt = "TGT-1";
        user.indate = "2999-01-01";
        user.userInfoEntity = new UserInfoEntity();
        user.userInfoEntity.openIdType = "tel";
        user.userInfoEntity.nickname = "读者";
        AccountSession.getInstance().saveUserInfo(user);
        // The account page is opened only so the bridge logout can be seen finishing it as well.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The title and URL go in the extras under the WebViewExtras keys that the web page reads.
        Bundle extras = new Bundle();
        extras.putString(WebViewExtras.h5Title, "个人中心");
        extras.putString(WebViewExtras.h5Url, "http://vip.userportal.example/userCenter?ticket=ST-1");
        UserWebActivity web = Robolectric.buildActivity(UserWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserWebActivity.class).putExtras(extras)).setup().get();
        assertEquals("个人中心", web.getSupportActionBar().getTitle());
        // The shadow WebView records the URL passed to loadUrl; no page is fetched.
        assertEquals("http://vip.userportal.example/userCenter?ticket=ST-1", shadowOf(web.webView).getLastLoadedUrl());

        // The page's logout button calls the app through the bridge.
        ((UserWebActivity.WebViewJsBridge) shadowOf(web.webView).getJavascriptInterface("AndroidWebView")).webviewLogOutVip();
        // After the bridge call, the session has ended and both the web page and the account page
        // are finishing.
        assertFalse(AccountSession.getInstance().isLoggedIn(web));
        assertTrue(web.isFinishing());
        assertTrue(info.isFinishing());
    }
}
