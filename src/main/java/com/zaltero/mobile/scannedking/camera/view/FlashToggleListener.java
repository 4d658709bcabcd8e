/*
 * Flips the activity's phoneBell flag when the popup's cancel action fires, then applies the new
 * value to the camera's capturing setting, the popup's cancel icon and the stored preference, so
 * all three stay in step.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.widget.ImageView;

import com.zaltero.mobile.scannedking.importer.AppPreferences;

class FlashToggleListener implements ActionPopup.CancelCallback {

    final FxCameraActivity activity;
    final ImageView anchorView;

    FlashToggleListener(FxCameraActivity activity, ImageView anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onCancel() {
        activity.phoneBell = !activity.phoneBell;
        activity.cameraApi.setCapturing(activity.phoneBell);
        activity.actionPopup.setCancelIconState(activity.phoneBell);
        AppPreferences.getInstance().setPhoneBell(anchorView.getContext(), activity.phoneBell);
    }
}
