/*
 * Forwards taps on the registration password toggle icon to
 * RegisterFragment.togglePasswordVisibility, which flips masking and the icon.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 密码开关点击监听
 *
 */
class RegisterPwdToggleListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterPwdToggleListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePasswordVisibility();
    }
}
