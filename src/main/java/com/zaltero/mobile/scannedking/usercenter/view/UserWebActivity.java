/*
 * Web view screen that exposes a bridge object to page scripts under the name AndroidWebView. Its
 * one callable method logs out, posts DocsChangedEvent so subscribers such as UserInfoActivity
 * refresh, and closes this screen.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.fx.userinfomodule.AccountSession;
import com.lantelix.commonlibrary.activity.BaseWebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class UserWebActivity extends BaseWebViewActivity {

    @Override
    public void initViews() {
        webView.addJavascriptInterface(new WebViewJsBridge(this), "AndroidWebView");
    }

    public class WebViewJsBridge {
        public Context context;

        public WebViewJsBridge(Context ctx) {
            this.context = ctx;
        }

        /**
         * Invoked from page JavaScript; WebView calls such methods on its own background thread,
         * not the UI thread.
         */
        @JavascriptInterface
        public void webviewLogOutVip() {
            AccountSession.getInstance().logout();
            EventBus.getDefault().post(new DocsChangedEvent());
            finish();
        }

    }

}
