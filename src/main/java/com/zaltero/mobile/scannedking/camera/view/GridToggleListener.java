/*
 * On confirm, reads whether the camera view shows grid lines, saves the opposite value to app
 * preferences, applies it to the view and invalidates the view so it redraws.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.widget.ImageView;

import com.zaltero.mobile.scannedking.importer.AppPreferences;

/**
 * Toggles the grid lines setting.
 */
class GridToggleListener implements ActionPopup.ConfirmCallback {
    final FxCameraActivity1 activity;
    final ImageView view;

    GridToggleListener(FxCameraActivity1 activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        // The view's own current state, not the stored preference, decides the new value.
        boolean gridLinesShown = activity.cameraView.isShowGridLines();
        AppPreferences.getInstance().setGridLinesShown(view.getContext(), !gridLinesShown);
        activity.cameraView.setShowGridLines(!gridLinesShown);
        activity.cameraView.invalidate();
    }
}
