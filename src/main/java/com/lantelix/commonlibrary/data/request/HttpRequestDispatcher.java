/*
 * Implements the dispatcher contract on top of RequestTask. Each verb builds a task from the URL
 * and params, wraps the caller's callback in a success forwarder and a failure forwarder, and
 * starts it asynchronously.
 */
package com.lantelix.commonlibrary.data.request;

import com.lantelix.commonlibrary.data.net.RequestBuilder;
import com.lantelix.commonlibrary.data.net.RequestTask;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestDispatcher implements RequestDispatcher {

    @Override
    public void get(String url, Map<String, Object> params, ResponseCallback callback) {
        RequestBuilder builder = RequestTask.builder();
        RequestTask task = builder.url(url)
                .params((HashMap<String, Object>) params)
                .callback(new GetSuccessForwarder(this, callback))
                .method(new GetFailureForwarder(this, callback))
                .build();

        task.get();

    }

    @Override
    public void post(String url, Map<String, Object> params,
                     ResponseCallback callback) {
        RequestBuilder builder = RequestTask.builder();
        RequestTask task = builder.url(url)
                .params((HashMap<String, Object>) params)
                .callback(new PostSuccessForwarder(this, callback))
                .method(new PostFailureForwarder(this, callback))
                .build();
        task.post();
    }
}
