/*
 * Click handler for the logout button; it calls UserInfoActivity.showLogoutDialog, which does
 * nothing when no user is logged in.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    LogoutClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLogoutDialog();
    }

}
