package com.lantelix.commonlibrary.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 常见的webView
 */
class CommonWebViewClient extends WebViewClient{

    final BaseWebViewActivity activity;

    CommonWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shown at each page start. CommonWebChromeClient hides it again at 100.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 页面重写url
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link loads inside this activity's WebView. Returning false lets the WebView
        // load the URL itself.
        return false;
    }
}
