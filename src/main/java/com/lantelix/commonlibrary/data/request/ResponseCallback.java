/*
 * Receives a request's outcome: the body text, or an error code and message.
 */
package com.lantelix.commonlibrary.data.request;

public interface ResponseCallback {
    void onSuccess(String result);
    void onFailure(int errorCode, String errorMsg);
}
