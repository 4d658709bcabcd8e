/*
 * Maps device tilt from OrientationEventListener to the owner's JPEG rotation in 90-degree bands
 * and reports each value to captureListener. Example: 30 or 330 degrees give 90, 100 gives 180,
 * 200 gives 270 and 270 gives 0. ORIENTATION_UNKNOWN (-1) matches no band, so the last rotation is
 * kept and reported again.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationHandler extends OrientationEventListener {
    final Camera2Controller owner;

    OrientationHandler(Camera2Controller owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if ((orientation >= 0 && orientation <= 45) || (orientation >= 315)) {
            owner.jpegRotation = 90;
        } else if (orientation > 45 && orientation < 135) {
            owner.jpegRotation = 180;
        } else if (orientation >= 135 && orientation <= 225) {
            owner.jpegRotation = 270;
        } else if (orientation > 225 && orientation < 315) {
            owner.jpegRotation = 0;
        }
        if (owner.captureListener != null) {
            owner.captureListener.onOrientationChanged(owner.jpegRotation);
        }
    }
}
