package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.AppManager;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

/**
 * Declining an update that may not be declined leaves the app for the home screen.
 */
class MainDialogCancelClick implements CommonAlertDialog.CancelListener {
    final MainActivity activity;

    MainDialogCancelClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // The dialog is not dismissed here. goHome sends the app to the home screen.
        AppManager.getInstance().goHome();
    }
}
