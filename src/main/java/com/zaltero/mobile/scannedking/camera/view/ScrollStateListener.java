/*
 * Switches the capture screen's controls when the mode selector settles on a type. In every
 * branch, any extra view in rlOther is removed and the camera controller is released. Certificate
 * and topic types hide the import and OCR controls and show their own view. The remaining types
 * keep the operation bar visible and show import only for OCR, batch and document.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.utils.views.ScrollRelativeLayout;

class ScrollStateListener implements ScrollRelativeLayout.OnScrollStateChangeListener {
	final FxCameraActivity1 activity;

	ScrollStateListener(FxCameraActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(int state) {
		if (state == ScrollRelativeLayout.TYPE_CERTIFICATE) {
			this.activity.ivImport.setVisibility(View.GONE);
			this.activity.tvOcrType.setVisibility(View.GONE);
			this.activity.tvOcrLanguage.setVisibility(View.GONE);
			// Certificate mode keeps the bar's space but hides it; CameraModeListener makes it
			// visible again when a mode is chosen.
			this.activity.rlOperation.setVisibility(View.INVISIBLE);
			// The controller is released only when rlOther holds child views.
			if (this.activity.rlOther.getChildCount() > 0) {
				this.activity.rlOther.removeAllViews();
				this.activity.cameraController.release();
			}
			this.activity.showCertificateView();
		} else if (state == ScrollRelativeLayout.TYPE_TOPIC) {
			this.activity.ivImport.setVisibility(View.GONE);
			this.activity.tvOcrType.setVisibility(View.GONE);
			this.activity.tvOcrLanguage.setVisibility(View.GONE);
			this.activity.rlOperation.setVisibility(View.VISIBLE);
			if (this.activity.rlOther.getChildCount() > 0) {
				this.activity.rlOther.removeAllViews();
				this.activity.cameraController.release();
			}
			this.activity.showTopicView();
		} else {
			this.activity.rlOperation.setVisibility(View.VISIBLE);
			if (this.activity.rlOther.getChildCount() > 0) {
				this.activity.rlOther.removeAllViews();
				this.activity.cameraController.release();
			}
			if (state == ScrollRelativeLayout.TYPE_OCR || state == ScrollRelativeLayout.TYPE_BATCH || state == ScrollRelativeLayout.TYPE_DOCUMENT) {
				this.activity.ivImport.setVisibility(View.VISIBLE);
			} else {
				this.activity.ivImport.setVisibility(View.GONE);
			}
			int ocrType = ScrollRelativeLayout.TYPE_OCR;
			this.activity.tvOcrType.setVisibility(View.GONE);
			this.activity.tvOcrLanguage.setVisibility(View.GONE);
		}
	}
}
