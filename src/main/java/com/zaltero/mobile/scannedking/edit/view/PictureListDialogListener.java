/*
 * Dialog click listener that asks the picture list activity to save its images to file for any
 * button pressed, since the which argument is never read.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.content.DialogInterface;

/**
 * Dialog listener used by display picture list activity.
 */
class PictureListDialogListener implements DialogInterface.OnClickListener {

    final PictureListActivity activity;

    PictureListDialogListener(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveImagesToFile();
    }
}
