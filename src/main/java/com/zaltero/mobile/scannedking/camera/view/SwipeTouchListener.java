/*
 * Turns horizontal swipes on the view into mode changes. The x position at touch down is stored in
 * activity.sizeRatio and compared at touch up.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
	final FxCameraActivity1 activity;

	SwipeTouchListener(FxCameraActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			// Action 0 is ACTION_DOWN and 1 is ACTION_UP.
			case 0 :
				this.activity.sizeRatio = event.getX();
				break;
			case 1 :
				// A move of more than 200 px to the right selects the previous type, and more than
				// 200 px to the left selects the next; for example, down at 100 and up at 350 goes
				// back.
				if (event.getX() - this.activity.sizeRatio > 200.0f) {
					this.activity.scRlType.moveToPrevious();
				} else if (event.getX() - this.activity.sizeRatio < -200.0f) {
					this.activity.scRlType.moveToNext();
				}
				break;
			default :
				break;
		}
		// Returning true consumes every event.
		return true;
	}
}
