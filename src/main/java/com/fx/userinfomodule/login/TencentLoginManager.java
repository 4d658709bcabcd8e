/*
 * Keeps one shared Tencent SDK client and wraps the QQ login calls on it. init has to run first,
 * because login, setSession, checkLogin and isSessionValid use tencentClient with no null check;
 * only logout skips the call when the client is missing. checkLogin either reports the stored
 * session at once or starts the interactive login, which needs an Activity as context, and login
 * reads the QQ user profile with the client's current token.
 */
package com.fx.userinfomodule.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class TencentLoginManager {
    public Tencent tencentClient;

    private TencentLoginManager() {
    }

    public static TencentLoginManager getInstance() {
        // The nested holder class is initialized on first call, so the single instance is built
        // lazily.
        return TencentLoginManager.SingletonHolder.instance;
    }

    public void reset() {
    }

    public void init(Context context) {
        this.tencentClient = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public void login(Context context, IUiListener callback) {
        UserInfo tencent = new UserInfo(context, tencentClient.getQQToken());
        tencent.getUserInfo(callback);
    }

    public void setSession(String token, String expires, String openId) {
        try {
            // Nothing changes unless all three values are non-empty.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencentClient.setAccessToken(token, expires);
                tencentClient.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    public void checkLogin(Context context, IUiListener callback) {
        if (this.tencentClient.checkSessionValid("YOUR_QQ_APP_ID"))
            callback.onComplete(this.tencentClient.loadSession("YOUR_QQ_APP_ID"));
        else
            tencentClient.login((Activity) context, "all", callback, true);
    }

    public boolean isSessionValid(Context context) {
        return tencentClient.isQQInstalled(context);
    }

    public void logout(Context context) {
        if (this.tencentClient != null)
            this.tencentClient.logout(context);
    }

    private static class SingletonHolder {
        private static final TencentLoginManager instance = new TencentLoginManager();
    }

}
