/*
 * Forwards taps on the login password toggle icon to LoginFragment.togglePasswordVisibility, which
 * flips masking and the icon.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 密码开关点击监听
 *
 */
class PwdToggleListener implements View.OnClickListener{
    final LoginFragment fragment;

    PwdToggleListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePasswordVisibility();
    }

}
