/*
 * Shows a web page in a WebView built in code. onCreate lets BaseActivity inflate activity_web;
 * initWebView then reads the title and URL from the intent extras keyed by WebViewExtras, adds a
 * full-size WebView to ll_web, loads the URL and sets up cookies, settings and the two clients,
 * and subclasses then run initViews. The clients drive progressBar through the activity. onDestroy
 * tears the WebView down before super, and the back key walks the page history before leaving the
 * activity.
 */
package com.lantelix.commonlibrary.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lantelix.commonlibrary.R;
import com.lantelix.commonlibrary.extra.WebViewExtras;
import com.lantelix.commonlibrary.file.StringUtils;

/**
 * activity基类
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    public LinearLayout webContainer;
    public String url;
    public ProgressBar progressBar;
    public WebView webView;
    WebViewClient webViewClient = new CommonWebViewClient(this);
    WebChromeClient webChromeClient = new CommonWebChromeClient(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
        initViews();
    }

    public void initWebView() {
        webContainer = (LinearLayout) findViewById(R.id.ll_web);
        progressBar = (ProgressBar) findViewById(R.id.pro_web);

        // The launching intent must carry extras. When StringUtils.isEmpty reports the title
        // empty, the action bar title is left as it was.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString(WebViewExtras.h5Title);
        if (!StringUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        url = extras.getString(WebViewExtras.h5Url);
        webView = new WebView(this);
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, param);
        webView.loadUrl(url);
        // 配置cookie信息
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are accepted, but on API 21 and up all stored cookies are removed each time this
        // activity is created; below that they are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        }
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 初始化涉及到的View
     */
    public abstract void initViews();


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is blanked, cleared and detached from ll_web before destroy(), and the
            // field is set to null so later code sees it is gone.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空历史记录.
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back goes to the previous page while the WebView has history; only when no history is
        // left does the activity handle back itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }
}
