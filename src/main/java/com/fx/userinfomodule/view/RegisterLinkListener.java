/*
 * Opens the registration screen from the login screen. Each tap creates a new RegisterFragment,
 * and the host AccountActivity replaces the content of R.id.main with it, tagged with its class
 * name.
 */
package com.fx.userinfomodule.view;

import android.view.View;

import com.fx.userinfomodule.R;

/**
 * 注册点击监听
 *
 */
class RegisterLinkListener implements View.OnClickListener {
    final LoginFragment fragment;

    RegisterLinkListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RegisterFragment register = new RegisterFragment();
        ((AccountActivity) fragment.getActivity()).replaceFragment(register, R.id.main, RegisterFragment.class.getName());
    }
}
