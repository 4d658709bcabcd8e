/*
 * Cancel handler for a dialog shown on the splash activity. It finishes the activity and dismisses
 * the dialog, so cancelling leaves the splash screen.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class ExitDialogListener implements CommonAlertDialog.OnCancelListener {
    final CommonAlertDialog dialog;
    final SplashActivity activity;

    ExitDialogListener(SplashActivity splashActivity, CommonAlertDialog builder) {
        this.activity = splashActivity;
        this.dialog = builder;
    }

    @Override
    public void onCancel() {
        activity.finish();
        dialog.dismiss();
    }
}
