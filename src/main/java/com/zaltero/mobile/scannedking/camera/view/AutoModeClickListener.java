/*
 * Handles a tap on the auto-flash option of a FlashModePopup. It marks the auto icon as checked,
 * shows the on, close and torch icons as unchecked, then reports FlashMode.AUTO to the popup's
 * listener.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class AutoModeClickListener implements View.OnClickListener {
    final FlashModePopup modePanel;

    AutoModeClickListener(FlashModePopup modePanel) {
        this.modePanel = modePanel;
    }

    @Override
    public void onClick(View view) {
        modePanel.autoIcon.setImageResource(R.drawable.ic_camera_auto_checked_24dp);
        modePanel.onIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        modePanel.closeIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        modePanel.torchIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        // With no listener set, only the icons change and no mode is passed on.
        if (modePanel.listener != null)
            modePanel.listener.onFlashModeSelected(CameraApi.FlashMode.AUTO);
    }
}
