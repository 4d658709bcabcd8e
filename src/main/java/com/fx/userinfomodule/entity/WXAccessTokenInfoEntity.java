/*
 * Maps the WeChat access token response shown below, one public field per key.
 */
package com.fx.userinfomodule.entity;

public class WXAccessTokenInfoEntity extends BaseEntity {

    /**
     * {
     * "access_token":"ACCESS_TOKEN",
     * "expires_in":7200,
     * "refresh_token":"REFRESH_TOKEN",
     * "openid":"OPENID",
     * "scope":"SCOPE",
     * "unionid": "UNIONID"
     * }
     */

    public String access_token;
    /**
     * Seconds the token stays valid, a long because the response sends a number, e.g. 7200.
     */
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
