/*
 * Forwards a token reply to the presenter's loginWithWeChat, or, on failure, shows the message on
 * the login view and hides the progress.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.entity.WXAccessTokenInfoEntity;
import com.fx.userinfomodule.view.LoginView;

/**
 * Receives the WeChat access token for an auth code and logs in with it.
 */
class WxLoginCallback implements AuthApi.AuthCallback<WXAccessTokenInfoEntity> {
    final UserInfoPresenter presenter;

    WxLoginCallback(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(WXAccessTokenInfoEntity accessToken, int code, String msg) {
        // The entity goes on whole; fetchWxUserInfo, for one, reads both its access_token and
        // openid.
        presenter.loginWithWeChat(accessToken);
    }

    @Override
    public void onError(int code, String msg) {
        // Nothing is shown when the view reference is null or cleared.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((LoginView) presenter.viewRef.get()).showMessage(msg);
            ((LoginView) presenter.viewRef.get()).hideProgress();
        }
    }
}
