// A small working replacement for the Baidu OCR SDK's HttpUtil: posts an image and its options as a
// url-encoded form (the image as base64) through OkHttp, and hands the body to the caller's parser.
package com.baidu.ocr.sdk.utils;

import android.util.Base64;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BaseImageParams;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    /** Error code of a request that got no usable answer. */
    public static final int REQUEST_FAILED = -1;

    private static final HttpUtil instance = new HttpUtil();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtil getInstance() {
        return instance;
    }

    /** Sends the request in the background; the listener is called on OkHttp's thread. */
    public <T> void post(String url, BaseImageParams params, Parser<T> parser, OnResultListener<T> listener) {
        FormBody.Builder form = new FormBody.Builder();
        try {
            if (params.getImageFile() != null) {
                form.add("image", Base64.encodeToString(Files.readAllBytes(params.getImageFile().toPath()), Base64.NO_WRAP));
            }
        } catch (IOException e) {
            listener.onError(new OCRError(REQUEST_FAILED, e.getMessage(), e));
            return;
        }
        for (Map.Entry<String, String> param : params.getParams().entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(new OCRError(REQUEST_FAILED, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    listener.onResult(parser.parse(body));
                } catch (OCRError error) {
                    listener.onError(error);
                }
            }
        });
    }
}
