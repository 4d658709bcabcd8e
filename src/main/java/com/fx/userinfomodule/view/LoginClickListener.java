/*
 * Routes a tap on the login button to LoginFragment.login, which validates both inputs before any
 * request is made.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 登录点击监听
 *
 */
class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.login();
    }
}
