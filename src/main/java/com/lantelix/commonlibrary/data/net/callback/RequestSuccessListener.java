/*
 * Receives the body string of a successful response, which can be null.
 */
package com.lantelix.commonlibrary.data.net.callback;

/**
 * 请求成功监听器
 */
public interface RequestSuccessListener {
    void onSuccess(String data);
}
