/*
 * Handles the reply to a registration request for the view held by AccountPresenter. Success hides
 * progress and, when the view is a RegisterView, opens verification with the returned entity and
 * the password for an account that StringUtils treats as a phone number, or moves to the next step
 * for any other account. An error shows the server message and hides progress.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.RegisterApi;
import com.fx.userinfomodule.entity.RegisterEntity;
import com.fx.userinfomodule.view.RegisterView;
import com.lantelix.commonlibrary.view.BaseView;
import com.lantelix.commonlibrary.file.StringUtils;

class AccountRegisterCallback implements RegisterApi.RegisterCallback<RegisterEntity> {
    /**
     * Copied from the request: account picks the success branch and password is handed to
     * openVerify.
     */
    final String account, password;
    final AccountPresenter presenter;

    AccountRegisterCallback(AccountPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(RegisterEntity data, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((BaseView) presenter.viewRef.get()).hideProgress();
            if (StringUtils.isPhoneNumber(account)) {
                if (presenter.viewRef.get() instanceof RegisterView) {
                    ((RegisterView) presenter.viewRef.get()).openVerify(data, password);
                }

            } else {
                if (presenter.viewRef.get() instanceof RegisterView) {
                    ((RegisterView) presenter.viewRef.get()).openNextStep();
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((BaseView) presenter.viewRef.get()).showMessage(msg);
            ((BaseView) presenter.viewRef.get()).hideProgress();
        }
    }
}
