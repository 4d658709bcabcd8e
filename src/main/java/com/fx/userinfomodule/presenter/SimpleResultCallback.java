/*
 * Handles the reply to AccountPresenter.changePassword, which sends account, code and new password
 * through checkRegisterCode. Both outcomes hide progress first; success then calls showLoading
 * when the view is a ForgetView, and an error shows the server message on any BaseView.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.RegisterApi;
import com.fx.userinfomodule.view.ForgetView;
import com.lantelix.commonlibrary.view.BaseView;

class SimpleResultCallback implements RegisterApi.RegisterCallback<Void> {
    final AccountPresenter presenter;

    SimpleResultCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data, int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((BaseView) presenter.viewRef.get()).hideProgress();
            // Views that are not a ForgetView only get the hidden progress on success.
            if (presenter.viewRef.get() instanceof ForgetView) {
                ((ForgetView) presenter.viewRef.get()).showLoading();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((BaseView) presenter.viewRef.get()).hideProgress();
            ((BaseView) presenter.viewRef.get()).showMessage(msg);
        }
    }
}
