package com.zaltero.mobile.scannedking.home.view;

import com.lantelix.commonlibrary.file.IntentHelper;
import com.lantelix.commonlibrary.file.PermissionHelper;

/**
 * After storage permission is granted, opens the file chooser for a PDF; MainActivity hands the
 * result (request code 10001) back to the fragment.
 */
class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
    final MainFragment fragment;

    StoragePermissionCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // The fragment may already be detached when the permission result arrives; then no chooser
        // is opened.
        if (fragment.getActivity() != null) {
            IntentHelper.openFileChooser(fragment.getActivity(), 10001);
        }
    }
}
