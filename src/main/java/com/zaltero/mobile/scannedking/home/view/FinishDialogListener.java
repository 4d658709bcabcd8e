/*
 * Close handler for a dialog shown on the splash activity. It finishes the activity and then
 * dismisses the dialog, so closing the dialog leaves the splash screen.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class FinishDialogListener implements CommonAlertDialog.OnCloseListener {
    final SplashActivity activity;
    final CommonAlertDialog dialog;

    FinishDialogListener(SplashActivity splashActivity, CommonAlertDialog builder) {
        this.activity = splashActivity;
        this.dialog = builder;
    }

    @Override
    public void onClose() {
        activity.finish();
        dialog.dismiss();
    }
}
