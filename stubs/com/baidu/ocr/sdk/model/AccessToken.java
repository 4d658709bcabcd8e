// A small working replacement for the Baidu OCR SDK's AccessToken: a token and when it runs out.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;
    private final long expiresAt;

    public AccessToken(String accessToken, long expiresAt) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
