// A plain stand-in for the QQ connect SDK's QQToken: the session a sign-in through the QQ app gave.
package com.tencent.connect.auth;

public class QQToken {
    public String appId;
    public String accessToken;
    public String expiresIn;
    public String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
