/*
 * Keeps the activity and the dialog it was built for. onCancel dismisses only that dialog and
 * changes nothing else, so the user stays on the current screen.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

/**
 * Declining an optional update only closes the dialog.
 */
class DialogDismissClick implements CommonAlertDialog.CancelListener {
    final MainActivity activity;
    final CommonAlertDialog dialog;

    DialogDismissClick(MainActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
