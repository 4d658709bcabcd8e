/*
 * Copies a fixed set of headers onto every outgoing request before passing it on down the OkHttp
 * chain.
 */
package com.lantelix.commonlibrary.data.net;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class HeaderInterceptor implements Interceptor{
    final Headers headers;

    HeaderInterceptor(Headers headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Null or empty headers leave the request unchanged; addHeader appends, so a name already
        // on the request ends up with two values.
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                String value = headers.value(i);
                builder.addHeader(name, value);
            }
        }

        return chain.proceed(builder.build());
    }
}
