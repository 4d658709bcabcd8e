/*
 * Holds one request's settings and sends it asynchronously through the shared RequestService. A
 * public verb method picks an HttpMethod, and execute notifies the start listener. It then maps
 * the verb to a service call and enqueues that call with a RequestCallback built from the same
 * three listeners, which reports the outcome.
 */
package com.lantelix.commonlibrary.data.net;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

import com.lantelix.commonlibrary.data.net.callback.RequestCallback;
import com.lantelix.commonlibrary.data.net.callback.RequestErrorListener;
import com.lantelix.commonlibrary.data.net.callback.RequestStateListener;
import com.lantelix.commonlibrary.data.net.callback.RequestSuccessListener;

public class RequestTask {
    private final HashMap<String, Object> params;
    private final String url;
    private final RequestErrorListener method;
    private final RequestStateListener startListener;
    private final RequestSuccessListener callback;
    private final RequestBody body;
    private final File file;
    private final String tag;
    private final String cacheKey;
    private final String suffix;

    public RequestTask(HashMap<String, Object> params, String url, RequestStateListener startListener, RequestSuccessListener callback, RequestErrorListener method, RequestBody body, File file, String tag, String cacheKey, String suffix) {
        // An empty map replaces null, so every service call gets a non-null parameter map.
        this.params = params != null ? params : new HashMap<String, Object>();
        this.url = url;
        this.startListener = startListener;
        this.callback = callback;
        this.method = method;
        this.body = body;
        this.file = file;
        this.tag = tag;
        this.cacheKey = cacheKey;
        this.suffix = suffix;
    }

    public static RequestBuilder builder() {
        return new RequestBuilder();
    }

    /**
     * The start listener fires on the calling thread, before any call is created or enqueued.
     */
    private void execute(HttpMethod httpMethod) {

        RequestService service = RetrofitServices.getRequestService();
        if (startListener != null) {
            startListener.onRequestStart();
        }

        Call<String> request = null;;

        switch (httpMethod) {

            case POST:
                request = service.postForm(url, params);
                break;
            case GET:
                request = service.get(url, params);
                break;
            case PUT:
                request = service.putForm(url, params);
                break;
            case DELETE:
                request = service.delete(url, params);
                break;
            // The file goes out as one form-data part named "file", with the file's own name as
            // its filename.
            case UPLOAD:
                //创建 RequestBody，用于封装 构建RequestBody
                RequestBody body = RequestBody.create(MultipartBody.FORM, file);

                //MultipartBody.Part，这里的partName是用file
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), body);
                request = service.uploadFile(url, filePart);
                break;

        }
        // Constants without a case, such as POST_RAW or DOWNLOAD, leave request null, so nothing
        // is sent.
        if (request != null) {
            request.enqueue(createCallback());
        };

    }

    /**
     * Each call gets a fresh callback that carries the listeners given at construction.
     */
    private Callback<String> createCallback() {
        return new RequestCallback(this.startListener, this.callback, this.method);
    }

    /**
     * Sends params as URL query parameters.
     */
    public final void get() {
        execute(HttpMethod.GET);
    }

    /**
     * Sends params as url-encoded form fields.
     */
    public final void post() {
        execute(HttpMethod.POST);
    }

}
