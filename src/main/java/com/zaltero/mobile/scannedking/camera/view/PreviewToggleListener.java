/*
 * The popup's cancel action flips the activity's shutterSound flag. It then pushes the new value
 * to the camera controller, to the settings popup's cancel icon and to app preferences, in that
 * order.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.widget.ImageView;

import com.zaltero.mobile.scannedking.importer.AppPreferences;

/**
 * Toggles the shutter sound setting.
 */
class PreviewToggleListener implements ActionPopup.CancelCallback {
    final FxCameraActivity1 activity;
    final ImageView view;

    PreviewToggleListener(FxCameraActivity1 activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCancel() {
        // The flag is flipped once and each later step reads the new value, so controller, icon
        // and preference agree.
        activity.shutterSound = !activity.shutterSound;
        activity.cameraController.setCapturing(activity.shutterSound);
        activity.settingsPopup.setCancelIconState(activity.shutterSound);
        // save to global app preferences
        AppPreferences.getInstance().setPhoneBell(view.getContext(), activity.shutterSound);
    }
}
