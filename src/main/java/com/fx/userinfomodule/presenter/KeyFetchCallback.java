/*
 * Receives the public key fetched by AccountPresenter.requestKey and continues registration with
 * it: the account and password are RSA-encrypted with the key string in data.obj and passed, with
 * the plain values and the action, to presenter.register.
 */
package com.fx.userinfomodule.presenter;

import android.util.Log;

import com.fx.userinfomodule.entity.KEYInfoEntity;
import com.fx.userinfomodule.util.RsaUtils;
import com.lantelix.commonlibrary.data.request.ResultCallback;

class KeyFetchCallback extends ResultCallback<KEYInfoEntity> {
    final String account, password, action;
    final AccountPresenter presenter;

    KeyFetchCallback(AccountPresenter presenter, boolean showDialog, String account, String password, String action) {
        super(showDialog);
        this.presenter = presenter;
        this.account = account;
        this.password = password;
        this.action = action;
    }

    @Override
    public void onResult(KEYInfoEntity data, int code, String msg) {
        boolean isValid = data != null;
        // The short-circuit skips reading data.obj when data is null; a missing key ends the flow
        // here with no call to the view.
        isValid = isValid && (data.obj != null);
        if (isValid) {
            String encodedAccount = RsaUtils.rsaEncrypt(this.account, data.obj);
            String encodedPassword = RsaUtils.rsaEncrypt(this.password, data.obj);
            presenter.register(this.action, this.account, this.password, encodedAccount, encodedPassword);
        }

    }

    @Override
    public void onError(int code, String msg) {
        Log.e("dev", msg + "");
    }
}
