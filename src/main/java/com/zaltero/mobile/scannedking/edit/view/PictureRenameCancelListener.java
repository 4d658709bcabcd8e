/*
 * When the rename dialog is cancelled, for example by back or an outside tap, the text in the
 * activity's remark field is still saved to the picture given at construction.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.content.DialogInterface;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;

/**
 * OnCancel listener used by the picture page activity; saves the entered remark.
 */
class PictureRenameCancelListener implements DialogInterface.OnCancelListener {

    final PicturePageActivity activity;
    final ScanItem picture;

    PictureRenameCancelListener(PicturePageActivity activity, ScanItem picture) {
        this.activity = activity;
        this.picture = picture;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.saveRemark(picture, activity.etRemark.getText().toString());
    }
}
