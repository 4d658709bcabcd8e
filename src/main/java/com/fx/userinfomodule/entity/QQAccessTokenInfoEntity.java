/*
 * Carries QQ login token data that AccountActivity.handleQQToken hands on; ret and expires_time
 * default to zero when unset.
 */
package com.fx.userinfomodule.entity;

public class QQAccessTokenInfoEntity extends BaseEntity {

    public int ret;
    public String pay_token;
    public String access_token;
    public String expires_in;
    public String openid;
    public String pfkey;
    public String msg;
    public String pf;
    public long expires_time;
}
