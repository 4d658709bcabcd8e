/*
 * AppManager action that, when run, moves the splash activity on by calling enterMainScreen.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.AppManager;

class SplashStepCallback implements AppManager.Action {
    final SplashActivity activity;

    SplashStepCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        activity.enterMainScreen();
    }
}
