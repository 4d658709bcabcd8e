package com.zaltero.mobile.scannedking.camera.view.topic;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

/**
 * On the negative button, the dialog is closed and then save(false) is called.
 */
class AlertDismissCallback implements CommonAlertDialog.CancelListener {
    final PtActivity activity;
    final CommonAlertDialog dialog;

    AlertDismissCallback(PtActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        // The dialog is dismissed before saving starts.
        this.dialog.dismiss();
        this.activity.save(false);
    }
}
