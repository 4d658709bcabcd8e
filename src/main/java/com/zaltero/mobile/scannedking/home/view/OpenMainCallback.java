/*
 * AppManager action that opens MainActivity through the splash activity's launchActivity. It then
 * finishes the splash activity so it leaves the back stack.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.AppManager;

class OpenMainCallback implements AppManager.Action {
    final SplashActivity activity;

    OpenMainCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {// 进入首页
        activity.launchActivity(MainActivity.class, null, null, 2130771980, 2130771981);
        activity.finish();
    }
}
