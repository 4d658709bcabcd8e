/*
 * On click, checks the auto row of its FlashModePopup and unchecks the on, off and torch rows,
 * then passes "auto", the same string highlightMode accepts, to the popup's listener if one is
 * set.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;
import com.zaltero.mobile.scannedking.R;

class AutoFlashClickListener implements View.OnClickListener {
    final FlashModePopup popup;

    AutoFlashClickListener(FlashModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.autoIcon.setImageResource(R.drawable.ic_camera_auto_checked_24dp);
        this.popup.onIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        this.popup.offIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        this.popup.torchIcon.setImageResource(R.drawable.ic_camera_mode_unchecked_24dp);
        if (this.popup.listener != null) {
            this.popup.listener.onFlashModeSelected("auto");
        }

    }
}
