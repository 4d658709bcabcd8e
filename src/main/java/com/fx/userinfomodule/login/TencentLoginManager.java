package com.fx.userinfomodule.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.tauth.b_2;
import com.tencent.tauth.c_2;

/**
 * Process-wide wrapper around the Tencent client; init must run before login, checkLogin or
 * setSession, which dereference the client unguarded.
 */
public class TencentLoginManager {
    public c_2 tencentClient;

    private TencentLoginManager() {
    }

    public static TencentLoginManager getInstance() {
        // The holder class defers creating the instance until first call, and class initialization
        // makes that creation happen once.
        return TencentLoginManager.SingletonHolder.instance;
    }

    public void reset() {
    }

    public void init(Context context) {
        this.tencentClient = c_2.a("YOUR_QQ_APP_ID", context);
    }

    public void login(Context context, b_2 callback) {
        c.c.a.a_2 tencent = new c.c.a.a_2(context, tencentClient.b());
        tencent.a(callback);
    }

    public void setSession(String token, String expires, String openId) {
        try {
            // All three values must be non-empty or the session is left untouched; exceptions are
            // swallowed.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencentClient.a(token, expires);
                tencentClient.c(openId);
            }
        } catch (Exception e) {
        }
    }

    public void checkLogin(Context context, b_2 callback) {
        // A stored session is passed straight to the callback; otherwise an interactive login
        // starts, which needs an Activity context.
        if (this.tencentClient.a("YOUR_QQ_APP_ID"))
            callback.a(this.tencentClient.b("YOUR_QQ_APP_ID"));
        else
            tencentClient.a((Activity) context, "all", callback, true);
    }

    public boolean isSessionValid(Context context) {
        return tencentClient.a(context);
    }

    public void logout(Context context) {
        // Only logout tolerates a missing init.
        if (this.tencentClient != null)
            this.tencentClient.b(context);
    }

    private static class SingletonHolder {
        private static final TencentLoginManager instance = new TencentLoginManager();
    }

}
