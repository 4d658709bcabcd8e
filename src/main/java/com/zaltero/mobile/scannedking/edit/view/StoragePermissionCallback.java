/*
 * Once permission handling proceeds, opens a file chooser for the picture list activity with
 * request code 10001, which the activity's result callback will carry.
 */
package com.zaltero.mobile.scannedking.edit.view;

import com.lantelix.commonlibrary.file.IntentHelper;
import com.lantelix.commonlibrary.file.PermissionHelper;

class StoragePermissionCallback implements PermissionHelper.PermissionCallback {

    final PictureListActivity activity;

    StoragePermissionCallback(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        IntentHelper.openFileChooser(activity, 10001);
    }
}
