// A plain stand-in for the QQ connect SDK's UserInfo (the user's QQ profile, read from QQ's server
// with a session from the QQ app): a session kept in the token is answered with ret 0 and no profile
// fields; without one (no QQ app has signed in) the request fails.
package com.tencent.connect;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (TextUtils.isEmpty(token.accessToken) || TextUtils.isEmpty(token.openId)) {
            listener.onError(Tencent.notInstalled());
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("msg", ""));
        } catch (JSONException e) {
            listener.onError(Tencent.notInstalled());
        }
    }
}
