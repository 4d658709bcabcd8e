/*
 * Issues the login screen's requests: each method hands one call to the AuthApi model, or a key
 * fetch to NetworkGateway, with a callback bound to this presenter that reads viewRef when the
 * reply comes. Methods that show progress first check that a view is attached and send nothing
 * otherwise, while saveUserInfo, loadUserInfo and checkAccount always send and show no progress.
 * The tickets tgt and st are passed through unchanged.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.api.AuthApiImpl;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.entity.WXAccessTokenInfoEntity;
import com.fx.userinfomodule.view.LoginView;
import com.lantelix.commonlibrary.presenter.BasePresenter;
import com.lantelix.commonlibrary.data.request.NetworkGateway;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter<T extends LoginView> extends BasePresenter<T> {
    AuthApi userInfoModel = new AuthApiImpl();

    public void saveUserInfo(UserInfoEntity userInfo, String sessionToken) {
        // SignInCallback keeps the token and profile so it can store them if the server accepts
        // the sign-in.
        userInfoModel.signIn(userInfo, sessionToken, new SignInCallback(this, sessionToken, userInfo));
    }

    public void loginWithWeChat(WXAccessTokenInfoEntity accessToken) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showProgress();
            userInfoModel.fetchWxUserInfo(accessToken, new WxUserInfoLoginCallback(this, accessToken));
        }
    }

    public void loadUserInfo(String tgt) {
        userInfoModel.fetchServiceTicket(tgt, new ServiceTicketLoginCallback(this, tgt));
    }

    public void requestPublicKey(String account, String password) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showProgress();
            // Same key endpoint as AccountPresenter.requestKey, but the result goes to
            // TicketValidateCallback with the account and password.
            final String apiUrl = "https://sso.docs.example/v2/key/public";
            Map<String, Object> body = new HashMap<>();
            NetworkGateway.getInstance().get(apiUrl, body, new TicketValidateCallback(this, false, account, password));
        }
    }

    public void requestVerifyCode(String code) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showProgress();
            userInfoModel.fetchWxAccessToken(code, new WxLoginCallback(this));
        }
    }

    public void checkAccount(String tgt, String st) {
        userInfoModel.validateServiceTicket(tgt, st, new UserInfoLoginCallback(this, st));
    }
}
