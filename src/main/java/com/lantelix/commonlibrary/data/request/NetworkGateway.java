/*
 * A lazily created singleton that serves as the front door for requests. It logs each call, fails
 * it at once when the device reports no network, and otherwise forwards it to a static delegate
 * dispatcher. setDelegate must run before any request is made while online, and the delegate is
 * shared by all callers.
 */
package com.lantelix.commonlibrary.data.request;

import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.ErrorCode;
import com.lantelix.commonlibrary.file.NetworkUtils;
import com.lantelix.commonlibrary.log.Logger;

import java.util.Map;

public class NetworkGateway implements RequestDispatcher {
    private static NetworkGateway mInstance;
    private static RequestDispatcher delegate;

    private NetworkGateway() {
    }


    public static NetworkGateway getInstance() {
        // Locking on the class makes concurrent first calls create a single instance.
        synchronized (NetworkGateway.class) {
            if (mInstance == null) {
                mInstance = new NetworkGateway();
            }
        }

        return mInstance;
    }

    public static void setDelegate(RequestDispatcher del) {
        delegate = del;
    }

    @Override
    public void get(String url, Map<String, Object> params, ResponseCallback callback) {
        Logger.logError(">>>>>>>>>>>>>get>>>>>>>>>===" + url+":"+params);
        // When offline, the callback gets NET_DISCONNECTED's code and message synchronously on the
        // calling thread, and the delegate is never reached.
        if (!NetworkUtils.isNetworkConnected(Configs.getAppContext())) {
            ErrorCode err = ErrorCode.NET_DISCONNECTED;
            callback.onFailure(err.code, err.message);
            return;
        }
        delegate.get(url, params, callback);
    }

    @Override
    public void post(String url, Map<String, Object> params, ResponseCallback callback) {
        Logger.logError(">>>>>>>>>>>>>post>>>>>>>>>===" + url+":"+params);
        if (!NetworkUtils.isNetworkConnected(Configs.getAppContext())) {
            ErrorCode err = ErrorCode.NET_DISCONNECTED;
            callback.onFailure(err.code, err.message);
            return;
        }
        delegate.post(url, params, callback);
    }

}
