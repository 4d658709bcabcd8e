/*
 * Declares a Retrofit endpoint that streams a response body from any full URL and sends the
 * caller's Range header value unchanged.
 */
package com.lantelix.commonlibrary.data.net.api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming
    @GET
    Flowable<ResponseBody> downloadStream(@Header("Range") String range, @Url String url);
}
