/*
 * Passes a POST request's failure code and message unchanged to the caller's ResponseCallback,
 * adapting it to the listener shape RequestTask expects.
 */
package com.lantelix.commonlibrary.data.request;

import com.lantelix.commonlibrary.data.net.callback.RequestErrorListener;

class PostFailureForwarder implements RequestErrorListener {
    final HttpRequestDispatcher owner;
    final ResponseCallback callback;

    PostFailureForwarder(HttpRequestDispatcher owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }
}
