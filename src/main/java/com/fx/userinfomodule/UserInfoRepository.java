/*
 * Sends SSO login and heartbeat requests through one SsoPresenter, created on first use and shared
 * by both calls; results come back through the nested RequestCallback.
 */
package com.fx.userinfomodule;

import android.content.Context;

import com.fx.userinfomodule.entity.HeartBeatEntity;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.presenter.SsoPresenter;
import com.trello.rxlifecycle3.LifecycleProvider;

public class UserInfoRepository {
    private static UserInfoRepository instance = new UserInfoRepository();

    private SsoPresenter remote;

    public static UserInfoRepository getInstance() {
        return instance;
    }


    /**
     * 发起sso登陆请求
     */
    public void requestLogin(Context context, String token, LifecycleProvider callback, RequestCallback<String> requestCallback) {
        if (null == remote) {
            remote = new SsoPresenter();
        }
        // The ticket is read from the stored session, so this needs a logged-in user; loadUserInfo
        // returns null when there is none.
        String tgt = AccountSession.getInstance().loadUserInfo(context).tgt;
        remote.fetchServiceToken(token, callback, tgt, requestCallback);
    }

    /**
     * 心跳
     */
    public void submitHeartBeat(UserInfoEntity entity, RequestCallback<HeartBeatEntity> callback) {

        if (null == remote) {
            remote = new SsoPresenter();
        }
        remote.sendHeartbeat(entity, callback);
    }

    public interface RequestCallback<T> {

        void onSuccess(T t);

        void onError(int errorCode, String errorMessage);
    }
}
