/*
 * Closes the activity's guide dialog when its view is clicked. The dialog is looked up through the
 * owning listener at click time, so whichever dialog is stored in the field then is the one
 * dismissed.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final PictureDialogClickListener owner;

    DialogDismissListener(PictureDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.guideDialog.dismiss();
    }
}
