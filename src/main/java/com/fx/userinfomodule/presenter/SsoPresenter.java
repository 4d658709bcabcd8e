/*
 * Both requests go through NetworkGateway to SSO_URL endpoints and reach a repository
 * RequestCallback by way of the RequestForwarder adapter, which drops the reply's code and message
 * on success. fetchServiceToken uses the ServiceUrlCallback subclass to turn the ticket into a
 * ready URL. The presenter declares no fields, so one instance can serve any number of calls.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.UserInfoRepository;
import com.fx.userinfomodule.api.ApiCallback;
import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.api.AuthApiImpl;
import com.fx.userinfomodule.entity.HeartBeatEntity;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.lantelix.commonlibrary.data.request.NetworkGateway;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

/**
 * SSO requests made for a signed-in user: a ticket for another service's page, and the heartbeat
 * that tells whether the account has signed in on another device since.
 */
public class SsoPresenter {
    /**
     * Answers the service URL with a fresh ticket appended.
     */
    public void fetchServiceToken(String serviceUrl, LifecycleProvider provider, String tgt,
                                  UserInfoRepository.RequestCallback<String> callback) {
        // The service URL is posted as the "service" parameter to the endpoint of the
        // ticket-granting ticket, and the reply data, read as a plain string, is the ticket.
        HashMap<String, Object> params = new HashMap<>();
        params.put("service", serviceUrl);
        NetworkGateway.getInstance().post(AuthApiImpl.SSO_URL + "tickets/" + tgt, params,
                new ApiCallback<>(String.class, new ServiceUrlCallback(serviceUrl, callback)));
    }

    /**
     * Posts the user's id with this device's id; the reply is read as a HeartBeatEntity and
     * forwarded without its code or message.
     */
    public void sendHeartbeat(UserInfoEntity entity, UserInfoRepository.RequestCallback<HeartBeatEntity> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", entity.userId);
        params.put("deviceId", AccountSession.getInstance().getDeviceId());
        NetworkGateway.getInstance().post(AuthApiImpl.SSO_URL + "heartbeat", params,
                new ApiCallback<>(HeartBeatEntity.class, new RequestForwarder<>(callback)));
    }

    /**
     * Hands a reply on to a repository callback.
     */
    static class RequestForwarder<T> implements AuthApi.AuthCallback<T> {
        final UserInfoRepository.RequestCallback<T> callback;

        RequestForwarder(UserInfoRepository.RequestCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(T data, int code, String msg) {
            // Only the data reaches the repository; code and msg are dropped.
            callback.onSuccess(data);
        }

        @Override
        public void onError(int code, String msg) {
            // Errors keep both the code and the message.
            callback.onError(code, msg);
        }
    }

    static class ServiceUrlCallback extends RequestForwarder<String> {
        final String serviceUrl;

        ServiceUrlCallback(String serviceUrl, UserInfoRepository.RequestCallback<String> callback) {
            super(callback);
            this.serviceUrl = serviceUrl;
        }

        @Override
        public void onSuccess(String st, int code, String msg) {
            // For example, service URL S and ticket T give "S?ticket=T"; errors go on unchanged
            // through the inherited onError.
            callback.onSuccess(serviceUrl + "?" + "ticket=" + st);
        }
    }
}
