/*
 * Handles a tap on ActionPopup's confirm button. It runs the confirm callback if one is set and
 * then dismisses the popup in either case.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final ActionPopup popup;

    ConfirmClickListener(ActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.confirmCallback != null) {
            popup.confirmCallback.onConfirm();
        }
        popup.dismiss();
    }
}
