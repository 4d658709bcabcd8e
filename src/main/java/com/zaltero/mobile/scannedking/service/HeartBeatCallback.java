/*
 * Handles the heartbeat reply for HeartService. When the server sets signOut, the local session is
 * logged out. A DocsChangedEvent is then posted on the default EventBus with a notice that the
 * account has signed in on another device. Error replies are ignored.
 */
package com.zaltero.mobile.scannedking.service;

import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.UserInfoRepository;
import com.fx.userinfomodule.entity.HeartBeatEntity;

import org.greenrobot.eventbus.EventBus;

class HeartBeatCallback implements UserInfoRepository.RequestCallback<HeartBeatEntity> {

    final HeartService service;

    HeartBeatCallback(HeartService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(HeartBeatEntity data) {
        // A reply with signOut false leaves the session unchanged.
        if (data.signOut) {
            AccountSession.getInstance().logout();
            DocsChangedEvent event = new DocsChangedEvent();
            event.setMessage("您的账号已在其他设备登录");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onError(int code, String message) {
        //do nothing
    }
}
