package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class FlashOnClickListener implements View.OnClickListener {
    private final FlashModePopup popup;

    FlashOnClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Exactly one icon gets the selected image (2131165451) and the other three get the
        // unselected one. The listener then hears ON, if one is set.
        popup.autoIcon.setImageResource(2131165490);
        popup.onIcon.setImageResource(2131165451);
        popup.closeIcon.setImageResource(2131165490);
        popup.torchIcon.setImageResource(2131165490);
        if (popup.listener != null) {
            popup.listener.onFlashModeSelected(CameraApi.FlashMode.ON);
        }

    }
}
