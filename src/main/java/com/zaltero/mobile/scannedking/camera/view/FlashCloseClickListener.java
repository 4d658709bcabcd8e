package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class FlashCloseClickListener implements View.OnClickListener {
    private final FlashModePopup popup;

    FlashCloseClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Same pattern as the other flash listeners, but this one marks the close icon as selected
        // and reports CLOSE.
        popup.autoIcon.setImageResource(2131165490);
        popup.onIcon.setImageResource(2131165490);
        popup.closeIcon.setImageResource(2131165451);
        popup.torchIcon.setImageResource(2131165490);
        if (popup.listener != null) {
            popup.listener.onFlashModeSelected(CameraApi.FlashMode.CLOSE);
        }

    }
}
