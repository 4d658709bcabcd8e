package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class FlashOnClickListener implements View.OnClickListener {
    private final FlashModePopup popup;

    FlashOnClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Exactly one icon gets the selected image (R.drawable.ic_camera_auto_checked_24dp) and the other three get the
        // unselected one. The listener then hears ON, if one is set.
        popup.autoIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        popup.onIcon.setImageResource(R.drawable.ic_camera_auto_checked_24dp);
        popup.closeIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        popup.torchIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        if (popup.listener != null) {
            popup.listener.onFlashModeSelected(CameraApi.FlashMode.ON);
        }

    }
}
