/*
 * Moves the mode selector one step forward when the camera preview starts, and one step back when
 * it stops.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.camera.control.LegacyCameraApi;

class ScrollTypeListener implements LegacyCameraApi.StateCallback {
	final FxCameraActivity1 activity;

	ScrollTypeListener(FxCameraActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewStart() {
		this.activity.scRlType.moveToNext();
	}

	@Override
	public void onPreviewStop() {
		this.activity.scRlType.moveToPrevious();
	}
}
