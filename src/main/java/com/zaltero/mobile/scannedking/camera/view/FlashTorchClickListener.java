/*
 * Handles a tap on the torch row of FlashModePopup. It gives the torch icon the checked drawable,
 * resets the other three icons to unchecked, and reports FlashMode.TORCH if a listener is set. The
 * popup stays open.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class FlashTorchClickListener implements View.OnClickListener {
    private final FlashModePopup popup;

    FlashTorchClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.autoIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        popup.onIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        popup.closeIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        popup.torchIcon.setImageResource(R.drawable.ic_camera_auto_checked_24dp);
        if (popup.listener != null) {
            popup.listener.onFlashModeSelected(CameraApi.FlashMode.TORCH);
        }

    }
}
