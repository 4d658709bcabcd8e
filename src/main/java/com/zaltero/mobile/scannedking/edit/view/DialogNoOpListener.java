/*
 * Dialog button listener whose onClick has an empty body, so a click adds no action beyond the
 * dialog's own handling.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
    final PictureListActivity activity;

    DialogNoOpListener(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
