/*
 * On the popup's confirm action, reads whether rlOther shows grid lines, stores the opposite in
 * preferences and applies it to rlOther.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.widget.ImageView;

import com.zaltero.mobile.scannedking.importer.AppPreferences;

class GridToggleListener2 implements ActionPopup.ConfirmCallback {

    final FxCameraActivity activity;
    final ImageView anchorView;

    GridToggleListener2(FxCameraActivity activity, ImageView anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onConfirm() {
        boolean gridOn;
        if (activity.rlOther.isShowGridLines()) {
            gridOn = false;
            AppPreferences.getInstance().setGridLinesShown(anchorView.getContext(), gridOn);
        } else {
            gridOn = true;
            AppPreferences.getInstance().setGridLinesShown(anchorView.getContext(), gridOn);
        }
        activity.rlOther.setShowGridLines(gridOn);
        // Without invalidate the view keeps its last drawing, so the grid would not change until
        // something else triggers a redraw.
        activity.rlOther.invalidate();
    }
}
