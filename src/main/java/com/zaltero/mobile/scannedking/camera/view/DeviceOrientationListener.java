/*
 * Tracks the device's rotation and snaps it into activity.phoneBackIndex as 0, 90, 180 or 270;
 * MODE_NONE in CameraModeListener reads this value.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

class DeviceOrientationListener extends OrientationEventListener {
	final FxCameraActivity1 activity;

	DeviceOrientationListener(FxCameraActivity1 activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// -1 is the unknown-orientation value, reported when the device lies nearly flat.
		if (orientation == -1) {
			return;
		}
		// Only readings within 10 degrees of a right angle update the index. For example, 85 sets
		// 90, while 45 keeps the previous value.
		if ((orientation > 350 || orientation < 10) ) {
			this.activity.phoneBackIndex = 0;
		} else if (orientation > 80 && orientation < 100) {
			this.activity.phoneBackIndex = 90;
			Log.d("dev", "左");
		} else if (orientation > 170 && orientation < 190) {
			this.activity.phoneBackIndex = 180;
			Log.d("dev", "上");
		} else if (orientation > 260 && orientation < 280) {
			this.activity.phoneBackIndex = 270;
			Log.d("dev", "右");
		}
	}
}
