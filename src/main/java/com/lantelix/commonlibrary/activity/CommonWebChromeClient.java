/*
 * Feeds page-load progress from the WebView into the activity's progressBar and ignores page
 * titles, so the bar keeps the title taken from the intent.
 */
package com.lantelix.commonlibrary.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 通用的WebChromeClient
 */
class CommonWebChromeClient extends WebChromeClient {

    final BaseWebViewActivity activity;

    CommonWebChromeClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 接收H5网站发过来的标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * 监听页面进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // At 100 the bar is hidden; CommonWebViewClient.onPageStarted makes it visible again for
        // the next page.
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

}
