/*
 * Detects horizontal swipes on a view by keeping the touch-down x in previewScale and comparing it
 * with the touch-up x.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.MotionEvent;
import android.view.View;

class TypeSwipeTouchListener implements View.OnTouchListener {

    final FxCameraActivity activity;

    TypeSwipeTouchListener(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.previewScale = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Moves must exceed 200 pixels: down at 100 and up at 350 gives 250 and scrolls to
                // the previous type, while a move of 150 either way does nothing.
                if (event.getX() - activity.previewScale > 200) {//右滑
                    activity.scRlType.scrollToPrevious();
                } else if (event.getX() - activity.previewScale < -200) {//左滑
                    activity.scRlType.scrollToNext();
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, is what keeps the matching
        // ACTION_UP arriving here.
        return true;
    }
}
