/*
 * Reacts to a mode being picked in the CertificateView. It shows the operation bar and resizes the
 * crop or frame overlay to the camera view's size for that mode. Each crop mode passes its own
 * aspect ratio and flags to updateCropLayout. Only MODE_NONE and MODE_TWO go on to
 * initCameraCallback. The frame, back and front modes hide the hint panel and return early, and a
 * position matching no mode changes nothing.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;
import com.lantelix.commonlibrary.file.DensityUtils;

class CameraModeListener implements CertificateView.OnItemClickListener {
	final FxCameraActivity1 activity;

	CameraModeListener(FxCameraActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int pos) {
		if (pos == CertificateView.MODE_NONE) {
			this.activity.rlOperation.setVisibility(View.VISIBLE);
			// Only MODE_NONE passes the live phoneBackIndex; it also enables the orientation
			// listener, which keeps that index updated.
			this.activity.certificateView.updateCropLayout(this.activity.cameraView.getWidth(), this.activity.cameraView.getHeight(), 1.59f, false, pos, this.activity.phoneBackIndex);
			this.activity.certificateView.showHintPanel(true);
			this.activity.certificateView.setPhoneHead(this.activity.phoneBackIndex);
			this.activity.orientationListener.enable();
		} else if (pos == CertificateView.MODE_TWO) {
			this.activity.rlOperation.setVisibility(View.VISIBLE);
			this.activity.certificateView.updateCropLayout(this.activity.cameraView.getWidth(), this.activity.cameraView.getHeight(), 1.44f, false, pos, -2);
			this.activity.certificateView.showHintPanel(true);
			this.activity.certificateView.setHintText("主页", R.dimen.sp25);
		} else {
			if (pos == CertificateView.MODE_FOUR || pos == CertificateView.MODE_FIVE) {
				this.activity.rlOperation.setVisibility(View.VISIBLE);
				// The frame is 45 dp smaller than the camera view on each axis, converted to
				// pixels for the screen density.
				this.activity.certificateView.updateFrameLayout(this.activity.cameraView.getWidth() - DensityUtils.dpToPx(this.activity.certificateView.getContext(), 45), this.activity.cameraView.getHeight() - DensityUtils.dpToPx(this.activity.certificateView.getContext(), 45), false, pos);
			} else if (pos == CertificateView.MODE_BACK) {
				this.activity.rlOperation.setVisibility(View.VISIBLE);
				this.activity.certificateView.updateCropLayout(this.activity.cameraView.getWidth(), this.activity.cameraView.getHeight(), 1.46f, true, pos, -2);
			} else if (pos != CertificateView.MODE_FRONT) {
				return;
			} else {
				this.activity.rlOperation.setVisibility(View.VISIBLE);
				this.activity.certificateView.updateCropLayout(this.activity.cameraView.getWidth(), this.activity.cameraView.getHeight(), 1.39f, true, pos, -2);
			}
			this.activity.certificateView.showHintPanel(false);
			return;
		}
		this.activity.initCameraCallback();
	}
}
