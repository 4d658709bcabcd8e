/*
 * Collects a request's URL, parameter map and listeners through chained setters, then hands them
 * all to a new RequestTask in one constructor call.
 */
package com.lantelix.commonlibrary.data.net;

import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

import com.lantelix.commonlibrary.data.net.callback.RequestErrorListener;
import com.lantelix.commonlibrary.data.net.callback.RequestStateListener;
import com.lantelix.commonlibrary.data.net.callback.RequestSuccessListener;

public class RequestBuilder {
    private String url;
    private HashMap<String, Object> params;

    private RequestErrorListener method;
    private RequestStateListener startListener;
    private RequestSuccessListener callback;

    private RequestBody body;

    private File file;
    private String tag;
    private String cacheKey;
    private String suffix;

    /**
     * Package-private, so callers outside this package get a builder through
     * RequestTask.builder().
     */
    RequestBuilder() {
    }

    /**
     * Fields that no setter assigns reach the task as null; a null params map becomes an empty map
     * there.
     */
    public final RequestTask build() {
        return new RequestTask(this.params, this.url, this.startListener, this.callback, this.method, this.body, this.file, this.tag, this.cacheKey, this.suffix);
    }

    public final RequestBuilder method(RequestErrorListener method) {
        this.method = method;
        return this;

    }

    public final RequestBuilder callback(RequestSuccessListener callback) {
        this.callback = callback;
        return this;

    }

    public final RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * The map is stored as given, and the task stores it the same way, so later changes to it show
     * up in the request.
     */
    public final RequestBuilder params(HashMap<String, Object> json) {
        this.params = json;
        return this;

    }

}
