/*
 * Click handler for the nickname text; like the avatar handler, it calls
 * UserInfoActivity.openUserCenter.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;

class NickNameClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    NickNameClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUserCenter();
    }

}
