/*
 * Click handler for the avatar on the user info screen; a tap calls
 * UserInfoActivity.openUserCenter.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;

class HeadClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    HeadClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUserCenter();
    }

}
