package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.RegisterApi;
import com.fx.userinfomodule.view.ForgetView;
import com.lantelix.commonlibrary.view.BaseView;

/**
 * Callback for sendRegisterCode started by AccountPresenter.logout.
 */
class ProfileUpdateCallback implements RegisterApi.RegisterCallback<Void> {
    final AccountPresenter presenter;

    ProfileUpdateCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data, int code, String msg) {
        // viewRef is null once the screen that asked has gone (turned, say).
        if (presenter.viewRef == null || presenter.viewRef.get() == null)
            return;
        // VerificationFragment's showFailure starts the resend countdown for the sent code, and
        // its showNextStep tells that sending failed.
        if (presenter.viewRef.get() instanceof ForgetView) {
            ((ForgetView) presenter.viewRef.get()).showFailure();
        }
        ((BaseView) presenter.viewRef.get()).hideProgress();
    }

    @Override
    public void onError(int code, String msg) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            if (presenter.viewRef.get() instanceof ForgetView) {
                ((ForgetView) presenter.viewRef.get()).showNextStep();
                ((BaseView) presenter.viewRef.get()).showMessage(msg);
            }
            ((BaseView) presenter.viewRef.get()).hideProgress();
        }
    }
}
