/*
 * Cancel listener that only dismisses the CommonAlertDialog it was built with; onCancel leaves the
 * stored AboutActivity untouched.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class DialogDismissListener implements CommonAlertDialog.CancelListener {

    final AboutActivity activity;
    final CommonAlertDialog dialog;

    DialogDismissListener(AboutActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

}
