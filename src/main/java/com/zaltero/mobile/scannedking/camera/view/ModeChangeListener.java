/*
 * Turns the position chosen in the mode selector into FxCameraActivity's mode and prepares the
 * screen for that mode.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.utils.views.AutoLocateHorizontalView;

/**
 * Handles the mode selection event. 模式切换
 */
class ModeChangeListener implements AutoLocateHorizontalView.OnModeSelectListener {

    final FxCameraActivity activity;

    ModeChangeListener(FxCameraActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onModeSelected(int selectedMode) {
        // Positions outside 0 to 6 match no case, so the mode and the layout stay as they were.
        switch (selectedMode) {

            // Positions 0 to 3 and the snapshot (6) go through onModeChanged, while certificate and
            // topic set up their own panels below.
            case 0:
                activity.mode = FxCameraActivity.MODE_PPT;
                activity.onModeChanged(activity.mode);
                break;

            case 1:
                activity.mode = FxCameraActivity.MODE_OCR_TEXT;
                activity.onModeChanged(activity.mode);
                break;

            case 2:
                activity.mode = FxCameraActivity.MODE_SINGLE;
                activity.onModeChanged(activity.mode);
                break;

            case 3:
                activity.mode = FxCameraActivity.MODE_MULTI;
                activity.onModeChanged(activity.mode);
                break;

            // Certificate mode shows the import button and hides both OCR labels, and it makes
            // rlOperation invisible while that view still keeps its space in the layout.
            case 4:
                activity.mode = FxCameraActivity.MODE_CERTIFICATE;
                activity.ivImport.setVisibility(View.VISIBLE);
                activity.tvOcrType.setVisibility(View.GONE);
                activity.tvOcrLanguage.setVisibility(View.GONE);
                activity.rlOperation.setVisibility(View.INVISIBLE);
                // The camera is released only when rlOther holds views, which are removed first;
                // an empty rlOther goes straight to the new panel with no release.
                if (activity.rlOther.getChildCount() > 0) {
                    activity.rlOther.removeAllViews();
                    activity.cameraApi.release();
                }
                activity.showCertificateView();
                break;

            // Topic mode differs from certificate mode in hiding the import button and keeping
            // rlOperation visible, and it then shows the crop view instead of the certificate
            // view.
            case 5:
                activity.mode = FxCameraActivity.MODE_TOPIC;
                activity.ivImport.setVisibility(View.GONE);
                activity.tvOcrType.setVisibility(View.GONE);
                activity.tvOcrLanguage.setVisibility(View.GONE);
                activity.rlOperation.setVisibility(View.VISIBLE);
                if (activity.rlOther.getChildCount() > 0) {
                    activity.rlOther.removeAllViews();
                    activity.cameraApi.release();
                }

                activity.showCropView();
                break;

            case 6:
                activity.mode = FxCameraActivity.MODE_SNAPSHOT;
                activity.onModeChanged(activity.mode);
                break;

        }
    }

}
