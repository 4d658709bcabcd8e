/*
 * Forwards a tap on the register button to RegisterFragment.register, which checks the agreement
 * box and validates the inputs.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 注册点击监听
 *
 */
class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.register();
    }
}
