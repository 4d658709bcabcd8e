package com.lantelix.commonlibrary.data.net.api;

import e.a.g_2;

import i.U;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming
    @GET
    g_2<U> downloadStream(@Header("Range") String range, @Url String url);
}
