/*
 * Forwards a click on the submit button to VerificationFragment.submitCode, which checks the
 * entered code.
 */
package com.fx.userinfomodule.view;

import android.view.View;

class SubmitCodeListener implements View.OnClickListener {

    final VerificationFragment fragment;

    SubmitCodeListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.submitCode();
    }
}
