/*
 * Turns the device angle reported by OrientationEventListener into one of four rotation values,
 * stores it in Camera1Controller's rotation field and passes it on to that controller's listener
 * if one is set.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationTracker extends OrientationEventListener {
    OrientationTracker(Camera1Controller owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int degree) {
        // Each range maps 90 degrees ahead of its quadrant: 30 gives 90, 100 gives 180, 200 gives
        // 270 and 300 gives 0. The framework's unknown value of -1 matches no branch, so rotation
        // keeps its old value and the listener is still called with it.
        if ((degree >= 0 && degree <= 45) || degree >= 315) {
            owner.rotation = 90;
        } else if (degree > 45 && degree < 135) {
            owner.rotation = 180;
        } else if (degree >= 135 && degree <= 225) {
            owner.rotation = 270;
        } else if (degree > 225 && degree < 315) {
            owner.rotation = 0;
        }
        if (owner.listener != null) {
            owner.listener.onOrientationChanged(owner.rotation);
        }
    }

    final Camera1Controller owner;
}
