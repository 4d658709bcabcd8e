/*
 * Two replies of one login land on the same object: first the public-key reply as a
 * ResultCallback, then, because it passes itself to requestTicket, the ticket reply as an
 * AuthCallback. The account and password are kept as fields between the two steps, and one onError
 * reports a failure of either.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.entity.KEYInfoEntity;
import com.fx.userinfomodule.util.RsaUtils;
import com.fx.userinfomodule.view.LoginView;
import com.lantelix.commonlibrary.data.request.ResultCallback;

/**
 * Receives the server public key, sends the encrypted credentials for a ticket-granting ticket and
 * goes on with that ticket. A failure of either step is shown on the view.
 */
class TicketValidateCallback extends ResultCallback<KEYInfoEntity> implements AuthApi.AuthCallback<String> {
    final String account, password;
    final UserInfoPresenter presenter;

    TicketValidateCallback(UserInfoPresenter presenter, boolean showDialog, String account, String password) {
        super(showDialog);
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResult(KEYInfoEntity data, int code, String msg) {
        // A reply with no key cannot encrypt anything, so it is reported as a failure with the
        // reply's own code and message.
        if (data == null || data.obj == null) {
            onError(code, msg);
            return;
        }
        // Both credentials are encrypted under the one key in data.obj before they leave the
        // device.
        String encodedAccount = RsaUtils.rsaEncrypt(this.account, data.obj);
        String encodedPassword = RsaUtils.rsaEncrypt(this.password, data.obj);
        // Passing this makes onSuccess or onError below receive the ticket reply.
        presenter.userInfoModel.requestTicket(encodedAccount, encodedPassword, this);
    }

    @Override
    public void onSuccess(String tgt, int code, String msg) {
        presenter.loadUserInfo(tgt);
    }

    @Override
    public void onError(int code, String msg) {
        // The same check serves both steps: with no live view, the failure is dropped.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((LoginView) presenter.viewRef.get()).showMessage(msg);
            ((LoginView) presenter.viewRef.get()).hideProgress();
        }
    }
}
