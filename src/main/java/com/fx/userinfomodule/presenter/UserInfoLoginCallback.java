/*
 * Keeps the service ticket so that, once the profile for it arrives, both go to the presenter's
 * saveUserInfo; a failure shows the server message on the login view and ends the progress.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.view.LoginView;

/**
 * Receives the user's profile for a validated ticket and signs this device in with it.
 */
class UserInfoLoginCallback implements AuthApi.AuthCallback<UserInfoEntity> {
    final String st;
    final UserInfoPresenter presenter;

    UserInfoLoginCallback(UserInfoPresenter presenter, String st) {
        this.presenter = presenter;
        this.st = st;
    }

    @Override
    public void onSuccess(UserInfoEntity userInfo, int code, String msg) {
        // The reply carries only the profile, so st is taken from construction.
        presenter.saveUserInfo(userInfo, st);
    }

    @Override
    public void onError(int code, String msg) {
        // Skipped when the view reference is null or cleared.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((LoginView) presenter.viewRef.get()).showMessage(msg);
            ((LoginView) presenter.viewRef.get()).hideProgress();
        }
    }
}
