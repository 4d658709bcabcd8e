/*
 * Forwards a tap on the forgot-password link to LoginFragment.openForgotPage, which opens a fixed
 * reset address.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 忘记密码点击监听
 *
 */
class ForgotLinkListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgotLinkListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openForgotPage();
    }
}
