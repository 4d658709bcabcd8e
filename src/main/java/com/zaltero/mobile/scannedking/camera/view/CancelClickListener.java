/*
 * Handles a tap on ActionPopup's cancel button. It runs the cancel callback if one is set and then
 * dismisses the popup in either case.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final ActionPopup popup;

    CancelClickListener(ActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.cancelCallback != null) {
            popup.cancelCallback.onCancel();
        }
        popup.dismiss();
    }
}
