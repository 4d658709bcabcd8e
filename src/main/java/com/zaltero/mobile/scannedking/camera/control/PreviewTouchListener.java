/*
 * Forwards every touch on the preview to Camera2Controller.onTouchEvent, whose return value
 * decides whether the view consumes the event.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
    final Camera2Controller owner;

    PreviewTouchListener(Camera2Controller owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.onTouchEvent(event);
    }
}
