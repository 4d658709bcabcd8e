/*
 * Handles the camera's ready and error callbacks for the capture screen. When the camera is ready,
 * it sizes the preview to the preview's aspect ratio at full width and lets the operation bar take
 * any leftover height. It then sets up the mode selector according to which screen opened the
 * camera. On error it shows a message and closes the activity.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.zaltero.mobile.scannedking.camera.control.LegacyCameraApi;
import com.zaltero.mobile.scannedking.edit.view.DocCreateOverActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.utils.views.ScrollRelativeLayout;

class CameraPreviewListener implements LegacyCameraApi.LifecycleCallback {
	final FxCameraActivity1 activity;

	CameraPreviewListener(FxCameraActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraReady() {
		int width = this.activity.cameraView.getWidth();
		int height = this.activity.cameraView.getHeight();
		// The preview's width/height ratio times the view width gives the new height. For example,
		// a 1920x1080 preview in a 1080 px wide view yields 1920 px.
		float cameraHeight = (((float) this.activity.cameraController.getPreviewSize().width) / ((float) this.activity.cameraController.getPreviewSize().height)) * ((float) this.activity.cameraView.getWidth());
		int rlOperHeight = (int) cameraHeight;
		RelativeLayout.LayoutParams previewSize = (RelativeLayout.LayoutParams) this.activity.cameraView.getLayoutParams();
		previewSize.width = width;
		previewSize.height = rlOperHeight;
		this.activity.cameraView.setLayoutParams(previewSize);
		// rlOther receives the very same params object, so both views share one size.
		this.activity.rlOther.setLayoutParams(previewSize);
		// When the view was taller than the preview, the operation bar grows by the difference. A
		// 2200 px view over a 1920 px preview adds 280 px to the bar's current height.
		if (height > rlOperHeight) {
			int rlOperWidth = this.activity.rlOperation.getWidth();
			rlOperHeight = this.activity.rlOperation.getHeight();
			RelativeLayout.LayoutParams paramsOperation = (RelativeLayout.LayoutParams) this.activity.rlOperation.getLayoutParams();
			paramsOperation.width = rlOperWidth;
			paramsOperation.height = (height - ((int) cameraHeight)) + rlOperHeight;
			this.activity.rlOperation.setLayoutParams(paramsOperation);
		}
		// When opened from DocCreateOverActivity, the mode is fixed: default mode selects type 0,
		// batch mode hides import, and both lock scrolling. From MainFragment with a mode set,
		// that mode is selected and scrolling stays allowed. Any other caller leaves the selector
		// alone.
		if (this.activity.callerName.equals(DocCreateOverActivity.class.getName()) && this.activity.initialMode == ScrollRelativeLayout.TYPE_DEFAULT) {
			this.activity.scRlType.setCurType(0);
		} else if (this.activity.callerName.equals(DocCreateOverActivity.class.getName()) && this.activity.initialMode == ScrollRelativeLayout.TYPE_BATCH) {
			this.activity.ivImport.setVisibility(View.GONE);
		} else if (this.activity.callerName.equals(MainFragment.class.getName()) && this.activity.initialMode != -1) {
			this.activity.scRlType.setCurType(this.activity.initialMode);
			return;
		} else {
			return;
		}
		this.activity.scRlType.canScroll = false;
	}

	@Override
	public void onCameraError() {
		this.activity.showToast("相机开启失败");
		this.activity.finish();
	}
}
