// A plain stand-in for the QQ connect SDK's Tencent client (sign-in through the QQ app, which is not
// rebuilt): it finds no QQ app, so sign-in reports the error a phone without QQ gives; a session
// set by the caller is kept in memory.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The QQ app's package. */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NOT_INSTALLED = -1;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static UiError notInstalled() {
        return new UiError(ERROR_NOT_INSTALLED, "QQ未安装", null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public boolean checkSessionValid(String appId) {
        // Ignores appId and expiry, unlike the real SDK: a non-empty token and openid suffice.
        return !TextUtils.isEmpty(token.accessToken) && !TextUtils.isEmpty(token.openId);
    }

    /** The kept session as the JSON that a sign-in gives (access_token, expires_in, openid, ret). */
    public JSONObject loadSession(String appId) {
        try {
            return new JSONObject().put("ret", 0).put("access_token", token.accessToken)
                    .put("expires_in", token.expiresIn).put("openid", token.openId);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Sign-in goes through the QQ app; without it the listener gets an error. */
    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        // Fails even when isQQInstalled is true; the real SDK starts the QQ app.
        listener.onError(notInstalled());
        return ERROR_NOT_INSTALLED;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.expiresIn = null;
        token.openId = null;
    }

    /** The answer of the QQ app; this stand-in never starts it, so any result here is a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        listener.onCancel();
        return true;
    }
}
