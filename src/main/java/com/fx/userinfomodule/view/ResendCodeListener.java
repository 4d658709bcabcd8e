/*
 * Forwards a click on the get-code view to VerificationFragment.resendCode.
 */
package com.fx.userinfomodule.view;

import android.view.View;

class ResendCodeListener implements View.OnClickListener {

    final VerificationFragment fragment;

    ResendCodeListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.resendCode();
    }
}
