/*
 * Connects a Retrofit string call to three optional listeners. A successful HTTP response goes to
 * the success listener. An HTTP error status or a transport failure goes to the error listener.
 * The state listener's end hook fires after either path.
 */
package com.lantelix.commonlibrary.data.net.callback;

import com.lantelix.commonlibrary.data.ErrorCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调
 */
public class RequestCallback implements Callback<String> {
    private final RequestStateListener requestListener;
    private final RequestSuccessListener successListener;
    private final RequestErrorListener errorListener;

    public RequestCallback(RequestStateListener stateListener, RequestSuccessListener successListener, RequestErrorListener errorListener) {
        this.requestListener = stateListener;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (errorListener != null) {
            // A null throwable falls back to the UNKNOW message, and the code is always UNKNOW's
            // code because no HTTP status exists on this path.
            String message = t != null ? t.getMessage() : ErrorCode.UNKNOW.message;
            errorListener.onRequestFailed(ErrorCode.UNKNOW.code, message);
        }
        if (requestListener != null) requestListener.onRequestEnd();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            // The body is delivered only when the call reports itself as executed, and it can be
            // null.
            if (call.isExecuted() && successListener != null)
                successListener.onSuccess(response.body());
        } else {
            if (errorListener != null)
                errorListener.onRequestFailed(response.code(), response.message());
        }


        // The end hook runs after success or error has been delivered, so end handlers see the
        // outcome already reported.
        if (requestListener != null) requestListener.onRequestEnd();
    }
}
