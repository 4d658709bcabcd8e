/*
 * Click listener for the registration-success screen that calls RegisterSucceedFragment.login for
 * whichever view it is attached to.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 登录点击监听
 *
 */
class ForgotPageListener implements View.OnClickListener {
    final RegisterSucceedFragment fragment;

    ForgotPageListener(RegisterSucceedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.login();
    }
}
