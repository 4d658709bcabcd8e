package com.lantelix.commonlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lantelix.commonlibrary.extra.WebViewExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 screen opened the way PrivacyPolicySpan and AboutActivity open it. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void showsTheCallersTitleAndLoadsItsUrl() {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "隐私政策");
        bundle.putString(WebViewExtras.h5Url, "http://127.0.0.1:9/company/privacy.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtras(bundle);

        // setup() runs create through resume, so the title and the first load are in place here.
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();

        assertEquals("隐私政策", activity.getSupportActionBar().getTitle());
        assertEquals("http://127.0.0.1:9/company/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        // The WebView is expected to sit directly in webContainer.
        assertEquals(activity.webContainer, activity.webView.getParent());
        // The progress bar follows the page and goes away when it has loaded.
        activity.webChromeClient.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // A link is left to the WebView itself, so it opens there, and back walks its history before leaving.
        assertFalse(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:9/company/terms.html"));
        shadowOf(activity.webView).setCanGoBack(true);
        // With history present, back calls goBack exactly once instead of closing the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }
}
