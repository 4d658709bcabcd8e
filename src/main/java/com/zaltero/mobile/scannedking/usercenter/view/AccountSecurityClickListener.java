/*
 * Click handler on the user info screen that opens ConvertSecurityActivity through the activity's
 * launchActivity, always passing a fresh, empty Bundle.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.os.Bundle;
import android.view.View;

class AccountSecurityClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    AccountSecurityClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        activity.launchActivity(ConvertSecurityActivity.class, bundle);
    }

}
