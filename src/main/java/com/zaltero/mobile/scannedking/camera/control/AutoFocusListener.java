/*
 * Autofocus callback for one tap: when focusing ends, it calls setCircle with false at the tapped
 * point and clears Camera1Controller's focusing flag.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.hardware.Camera;
import android.view.MotionEvent;

class AutoFocusListener implements Camera.AutoFocusCallback {
    AutoFocusListener(final Camera1Controller owner,
                      MotionEvent touchEvent) {
        this.owner = owner;
        this.touchEvent = touchEvent;
    }

    @Override
    public void onAutoFocus(boolean success, final Camera camera) {
        // The success flag is ignored, so the same reset runs whether focusing succeeded or
        // failed.
        owner.surfaceView.setCircle(touchEvent.getX(), touchEvent.getY(), false);
        owner.focusing = false;
    }

    final Camera1Controller owner;
    final MotionEvent touchEvent;
}
