package com.lantelix.commonlibrary.base;

import android.view.View;

/**
 * Navigation click handler for BaseActivity's toolbar. It does nothing when getActivity() returns null.
 */
class ActivityBackListener implements View.OnClickListener {
    final BaseActivity activity;

    ActivityBackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.getActivity() != null) {
            this.activity.getActivity().onBackPressed();
        }
    }
}
