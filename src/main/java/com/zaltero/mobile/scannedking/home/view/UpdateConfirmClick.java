/*
 * Confirm handler of the update dialog; it holds the activity, the dialog and the offered update
 * so that one click can act on all three.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

/**
 * "Update now": closes the dialog and installs the downloaded package or downloads it.
 */
class UpdateConfirmClick implements CommonAlertDialog.ConfirmListener {
    final MainActivity activity;
    final CommonAlertDialog dialog;
    final UpdateEntity entity;

    UpdateConfirmClick(MainActivity activity, CommonAlertDialog dialog, UpdateEntity entity) {
        this.activity = activity;
        this.dialog = dialog;
        this.entity = entity;
    }

    @Override
    public void onConfirm() {
        // The dialog is closed before the presenter is asked to install or download, so that work
        // goes on without the dialog on screen.
        dialog.dismiss();
        activity.presenter.installOrDownload(activity, entity);
    }
}
