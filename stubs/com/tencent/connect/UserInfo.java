// A plain stand-in for the QQ connect SDK's UserInfo (the user's QQ profile, read from QQ's server
// with a session from the QQ app): without the QQ app there is no session, so the request fails.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(Tencent.notInstalled());
    }
}
