/*
 * Confirm handler for an update dialog on the about screen that dismisses the dialog, then asks
 * the activity's presenter to install or download the given UpdateEntity.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.zaltero.mobile.scannedking.upgrade.presenter.UpdatePresenter;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class UpdateConfirmListener implements CommonAlertDialog.ConfirmListener {

    final AboutActivity activity;
    final CommonAlertDialog dialog;
    final UpdateEntity entity;

    UpdateConfirmListener(AboutActivity activity, CommonAlertDialog dialog, UpdateEntity entity) {
        this.activity = activity;
        this.dialog = dialog;
        this.entity = entity;
    }

    @Override
    public void onConfirm() {
        // Dismissal comes first. The next statement requires activity.presenter to be an
        // UpdatePresenter, otherwise the cast throws ClassCastException.
        dialog.dismiss();
        ((UpdatePresenter) activity.presenter).installOrDownload(activity, entity);
    }

}
