/*
 * Dialog listener for the about screen that sends the app home through AppManager.goHome whether
 * the dialog's action fires or it is cancelled, since onCancel simply calls onAction.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import com.zaltero.mobile.scannedking.AppManager;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class AboutConfirmListener implements CommonAlertDialog.ActionListener, CommonAlertDialog.CancelListener {

    final AboutActivity activity;

    AboutConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        AppManager.getInstance().goHome();
    }

    @Override
    public void onCancel() {
        onAction();
    }

}
