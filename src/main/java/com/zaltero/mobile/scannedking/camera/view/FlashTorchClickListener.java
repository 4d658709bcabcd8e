package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class FlashTorchClickListener implements View.OnClickListener {
    private final FlashModePopup popup;

    FlashTorchClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Marks the torch icon as selected and clears the other three before reporting TORCH.
        popup.autoIcon.setImageResource(2131165490);
        popup.onIcon.setImageResource(2131165490);
        popup.closeIcon.setImageResource(2131165490);
        popup.torchIcon.setImageResource(2131165451);
        if (popup.listener != null) {
            popup.listener.onFlashModeSelected(CameraApi.FlashMode.TORCH);
        }

    }
}
