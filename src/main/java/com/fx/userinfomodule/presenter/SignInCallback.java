/*
 * Handles the server's sign-in reply for UserInfoPresenter.saveUserInfo. When the reply sets
 * signOut, the shared QQ client is logged out, which needs the view to be a Context; otherwise the
 * session token and profile are saved through AccountSession with a validity time, and the login
 * view hides progress and finishes with a result. Errors show the message and hide progress, and
 * nothing runs once no view is attached.
 */
package com.fx.userinfomodule.presenter;

import android.content.Context;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.entity.SignInfoEntity;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.login.TencentLoginManager;
import com.fx.userinfomodule.view.LoginView;
import com.lantelix.commonlibrary.file.TimeUtils;

class SignInCallback implements AuthApi.AuthCallback<SignInfoEntity> {
    final UserInfoEntity userInfo;
    final String sessionToken;
    final UserInfoPresenter presenter;

    SignInCallback(UserInfoPresenter presenter, String sessionToken, UserInfoEntity userInfo) {
        this.presenter = presenter;
        this.sessionToken = sessionToken;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(SignInfoEntity data, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            if (data.signOut) {
                TencentLoginManager.getInstance().logout((Context) presenter.viewRef.get());
            } else {
                FxUserInfo userInfo = new FxUserInfo();
                userInfo.tgt = sessionToken;
                // indate is the current time rendered with DATE_PATTERN, then shifted by 20
                // through TimeUtils.offset; the unit of that shift is decided inside TimeUtils.
                String date = String.valueOf(TimeUtils.getCurrentTime());
                String time = TimeUtils.formatTime(date, TimeUtils.DATE_PATTERN);
                time = TimeUtils.offset(time, TimeUtils.DATE_PATTERN, 20);
                userInfo.indate = time;
                // this.userInfo is the entity from the constructor; the bare name here is the
                // local FxUserInfo that shadows it.
                userInfo.userInfoEntity = this.userInfo;
                AccountSession.getInstance().saveUserInfo(userInfo);
                ((LoginView) presenter.viewRef.get()).hideProgress();
                ((LoginView) presenter.viewRef.get()).finishWithResult();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((LoginView) presenter.viewRef.get()).showMessage(msg);
            ((LoginView) presenter.viewRef.get()).hideProgress();
        }
    }
}
