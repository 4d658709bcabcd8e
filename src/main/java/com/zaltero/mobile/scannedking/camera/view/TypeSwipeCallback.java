/*
 * Forwards swipe gestures from the camera to the type selector: right goes to the next type and
 * left to the previous, the reverse of TypeSwipeTouchListener.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class TypeSwipeCallback implements CameraApi.SwipeListener {

    final FxCameraActivity activity;

    TypeSwipeCallback(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.scRlType.scrollToNext();
    }

    @Override
    public void onSwipeLeft() {
        activity.scRlType.scrollToPrevious();
    }
}
