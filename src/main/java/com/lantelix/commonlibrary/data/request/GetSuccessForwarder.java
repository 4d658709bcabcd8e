/*
 * Hands a successful GET response body, unchanged, to the caller's ResponseCallback, adapting it
 * to RequestTask's success listener.
 */
package com.lantelix.commonlibrary.data.request;

import com.lantelix.commonlibrary.data.net.callback.RequestSuccessListener;

class GetSuccessForwarder implements RequestSuccessListener {
    final HttpRequestDispatcher owner;
    final ResponseCallback callback;

    GetSuccessForwarder(HttpRequestDispatcher owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }
}
