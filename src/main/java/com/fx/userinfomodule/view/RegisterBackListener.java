/*
 * Handles the back button on the registration screen by asking the hosting AccountActivity to run
 * protocolCheck, and does nothing while the fragment is detached.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 注册界面返回监听
 *
 */
class RegisterBackListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterBackListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() == null) {
            return;
        }

        ((AccountActivity) fragment.getActivity()).protocolCheck();
    }
}
