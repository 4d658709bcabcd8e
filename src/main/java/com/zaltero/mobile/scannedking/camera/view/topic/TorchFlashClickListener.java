package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

/**
 * Marks torch as the chosen flash mode and reports "torch".
 */
class TorchFlashClickListener implements View.OnClickListener {
    final FlashModePopup popup;

    TorchFlashClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // One icon gets one image and the other three get another, so only one mode looks
        // selected.
        this.popup.autoIcon.setImageResource(2131165490);
        this.popup.onIcon.setImageResource(2131165490);
        this.popup.offIcon.setImageResource(2131165490);
        this.popup.torchIcon.setImageResource(2131165451);
        if (this.popup.listener != null) {
            this.popup.listener.onFlashModeSelected("torch");
        }

    }
}
