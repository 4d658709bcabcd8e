/*
 * Sends account requests for the registration and reset screens to the RegisterApi model, each
 * with a callback that holds this presenter and updates the attached view when the reply arrives.
 * Registration runs in two steps: requestKey fetches a public key, then KeyFetchCallback encrypts
 * the account and password with it and calls register.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.RegisterApi;
import com.fx.userinfomodule.api.RegisterApiImpl;
import com.lantelix.commonlibrary.presenter.BasePresenter;
import com.lantelix.commonlibrary.view.BaseView;
import com.lantelix.commonlibrary.data.request.NetworkGateway;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter<T extends BaseView> extends BasePresenter<T> {
    RegisterApi accountModel = new RegisterApiImpl();

    public void logout(String account) {
        // With no view attached the request is skipped along with the progress indicator.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showProgress();
            accountModel.sendRegisterCode(account, new ProfileUpdateCallback(this));
        }
    }

    public void requestKey(String action, String account, String password) {
        final String apiUrl = "https://sso.docs.example/v2/key/public";
        Map<String, Object> body = new HashMap<>();
        // Unlike the other methods this sends even with no view attached and shows no progress;
        // the parameter map is empty.
        NetworkGateway.getInstance().get(apiUrl, body, new KeyFetchCallback(this, false, account, password, action));
    }

    public void changePassword(String account, String code, String password, String deviceId) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showProgress();
            accountModel.checkRegisterCode(account, code, password, deviceId, new SimpleResultCallback(this));
        }
    }

    public void register(String action, String account, String password, String encodedAccount, String encodedPass) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showProgress();
            accountModel.registerAccount(action, account, password, encodedAccount, encodedPass, new AccountRegisterCallback(this, account, password));
        }
    }
}
