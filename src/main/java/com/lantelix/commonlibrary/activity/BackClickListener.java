/*
 * Sends a click, such as one on the toolbar's navigation icon, to the owning activity's
 * onBackPressed.
 */
package com.lantelix.commonlibrary.activity;

import android.view.View;

/**
 * 默认的点击监听
 */
class BackClickListener implements View.OnClickListener{

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
