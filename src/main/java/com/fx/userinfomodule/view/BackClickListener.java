/*
 * Handles the back button on the login screen by asking the hosting AccountActivity to run
 * protocolCheck, and does nothing once the fragment has no activity.
 */
package com.fx.userinfomodule.view;

import android.view.View;

/**
 * 返回点击监听
 *
 */
class BackClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    BackClickListener(LoginFragment fragment) {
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
