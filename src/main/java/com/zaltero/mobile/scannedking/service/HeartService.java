/*
 * Android service that sends one heartbeat request each time it is started, but only while a user
 * is logged in. The reply goes to HeartBeatCallback, which logs the user out if the server reports
 * a sign-out. Binding is not supported, so the service is used only through start commands.
 */
package com.zaltero.mobile.scannedking.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.UserInfoRepository;

import org.reactivestreams.Subscription;

public class HeartService extends Service {

    Subscription timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command triggers exactly one heartbeat request; the return value is the
        // default from Service.
        requestHeartBeat();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 发送心跳包
     */
    public void requestHeartBeat() {
        // Skipped when logged out, so no request is sent without stored user info.
        if (!AccountSession.getInstance().isLoggedIn(this)) {
            return;
        }
        UserInfoRepository repository = UserInfoRepository.getInstance();
        // Sends the user info of the current session and passes this service to the callback.
        repository.submitHeartBeat(AccountSession.getInstance().loadUserInfo(this).userInfoEntity, new HeartBeatCallback(this));
    }
}
