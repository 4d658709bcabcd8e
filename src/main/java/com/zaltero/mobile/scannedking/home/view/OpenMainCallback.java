package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.R;

/**
 * Opens the main screen with custom transition animations, then closes the splash so Back does not
 * return to it.
 */
class OpenMainCallback implements AppManager.Action {
    final SplashActivity activity;

    OpenMainCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {// 进入首页
        activity.launchActivity(MainActivity.class, null, null, R.anim.main_screen_enter, R.anim.splash_screen_exit);
        activity.finish();
    }
}
