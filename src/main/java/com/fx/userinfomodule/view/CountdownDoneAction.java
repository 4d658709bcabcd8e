/*
 * Runs when the VerificationFragment countdown completes, restoring getCodeView's text, enabled
 * state and yellow color on the main thread chosen by observeOn.
 */
package com.fx.userinfomodule.view;

import com.fx.userinfomodule.R;

import io.reactivex.functions.Action;

class CountdownDoneAction implements Action {

    final VerificationFragment fragment;

    CountdownDoneAction(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() throws Exception {
        fragment.getCodeView.setText("获取验证码");
        fragment.getCodeView.setEnabled(true);
        fragment.getCodeView.setTextColor(fragment.getResources().getColor(R.color.color_yellow_ff9a35));
    }
}
