package com.lantelix.commonlibrary.data.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import com.lantelix.commonlibrary.config.ConfigKey;
import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.net.api.DownloadApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the app's Retrofit instance and the OkHttpClient beneath it once, lazily, and exposes two
 * service proxies made from it. Nested holder classes put off setup until first use. Asking for
 * either service loads its holder, which loads RetrofitHolder, which reads the API host from
 * Configs and takes the client from OkHttpClientHolder. Both services therefore share one base
 * URL, converter set and client.
 */
public final class RetrofitServices {
    public static RequestService getRequestService() {
        return GatewayServiceHolder.service;
    }
    public static DownloadApi getSecureService() {
        return SecureServiceHolder.INSTANCE;
    }
    private static final class RetrofitHolder {

        /**
         * Read once, when the holder class loads, so Configs must already hold API_HOST by then.
         */
        private static final String baseUrl = (String)Configs.get(ConfigKey.API_HOST);
        /**
         * Scalars conversion lets the String-typed calls return the body text as is; the RxJava 2
         * adapter allows reactive return types in service interfaces.
         */
        private static final Retrofit retrofit = (new retrofit2.Retrofit.Builder())
                .baseUrl(baseUrl)
                // Responses reach the callers on the main thread, as Retrofit hands them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClientHolder.getClient())
                .build();
    }

    static final class OkHttpClientHolder {
       private static OkHttpClient client;

        /**
         * Builds the client on the first call and caches it in a static field; later calls return
         * it and ignore any change to Configs.
         */
        public final static OkHttpClient getClient() {
            if (client != null) {
                return client;
            }

            long timeout =(long)Configs.get(ConfigKey.REQ_TIMEOUT);
            Cache cache = (Cache)Configs.get(ConfigKey.CACHE);
            Headers headers = (Headers)Configs.get(ConfigKey.COMMON_HEADERS);
            OkHttpClient.Builder builder = (new OkHttpClient.Builder());
            // A timeout of zero or less falls back to 30000 ms; for example, 15000 gives 15
            // seconds each for connect, read and write.
            builder.connectTimeout(timeout <= 0L ? 30000 : timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeout <= 0L ? 30000 : timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeout <= 0L ? 30000 : timeout, TimeUnit.MILLISECONDS);
            if (cache != null) {
                builder.cache(cache);
            }

            if (headers != null) {
                builder.addInterceptor(new HeaderInterceptor(headers));
            }

            client = builder.build();
            return client;
        }
    }
    private static final class GatewayServiceHolder {

        private static final RequestService service =RetrofitHolder.retrofit.create(RequestService.class);
    }

    private static final class SecureServiceHolder {

        private static final DownloadApi INSTANCE= RetrofitHolder.retrofit.create(DownloadApi.class);
    }
}
