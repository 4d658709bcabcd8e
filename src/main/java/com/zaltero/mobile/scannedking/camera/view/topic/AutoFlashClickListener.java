package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

/**
 * Marks auto as the chosen flash mode and reports "auto".
 */
class AutoFlashClickListener implements View.OnClickListener {
    final FlashModePopup popup;

    AutoFlashClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // One icon gets one image and the other three get another, so only one mode looks
        // selected.
        this.popup.autoIcon.setImageResource(2131165451);
        this.popup.onIcon.setImageResource(2131165490);
        this.popup.offIcon.setImageResource(2131165490);
        this.popup.torchIcon.setImageResource(2131165490);
        // With no listener set, the click only changes the icons.
        if (this.popup.listener != null) {
            this.popup.listener.onFlashModeSelected("auto");
        }

    }
}
