package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.entity.WXAccessTokenInfoEntity;
import com.fx.userinfomodule.entity.WXUserInfoEntity;
import com.fx.userinfomodule.view.LoginView;

/**
 * Receives the WeChat profile and logs in to the SSO server with the access token, the way the
 * QQ login does with its token.
 */
class WxUserInfoLoginCallback implements AuthApi.AuthCallback<WXUserInfoEntity> {
    final WXAccessTokenInfoEntity accessToken;
    final UserInfoPresenter presenter;

    WxUserInfoLoginCallback(UserInfoPresenter presenter, WXAccessTokenInfoEntity accessToken) {
        this.presenter = presenter;
        this.accessToken = accessToken;
    }

    @Override
    public void onSuccess(WXUserInfoEntity userInfo, int code, String msg) {
        // The profile is not used; only the access token goes on, marked with the WeChat open-id
        // type.
        presenter.requestPublicKey(accessToken.access_token, "OPEN_ID_TYPE_WX");
    }

    @Override
    public void onError(int code, String msg) {
        // A null or cleared view drops the error, and the progress stays as it was.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((LoginView) presenter.viewRef.get()).showMessage(msg);
            ((LoginView) presenter.viewRef.get()).hideProgress();
        }
    }
}
