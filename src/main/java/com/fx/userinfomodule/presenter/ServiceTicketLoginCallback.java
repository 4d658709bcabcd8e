/*
 * Holds the ticket-granting ticket so that, when the service ticket arrives, both reach the
 * presenter's checkAccount; a failure shows the server's message on the login view and ends the
 * progress.
 */
package com.fx.userinfomodule.presenter;

import com.fx.userinfomodule.api.AuthApi;
import com.fx.userinfomodule.view.LoginView;

/**
 * Receives the service ticket issued for the ticket-granting ticket and has it validated.
 */
class ServiceTicketLoginCallback implements AuthApi.AuthCallback<String> {
    final String tgt;
    final UserInfoPresenter presenter;

    ServiceTicketLoginCallback(UserInfoPresenter presenter, String tgt) {
        this.presenter = presenter;
        this.tgt = tgt;
    }

    @Override
    public void onSuccess(String st, int code, String msg) {
        // The reply carries only the new ticket, so tgt is kept from construction.
        presenter.checkAccount(tgt, st);
    }

    @Override
    public void onError(int code, String msg) {
        // The view reference may be null or cleared once the screen is gone; the message and the
        // hidden progress are then skipped.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((LoginView) presenter.viewRef.get()).showMessage(msg);
            ((LoginView) presenter.viewRef.get()).hideProgress();
        }
    }
}
