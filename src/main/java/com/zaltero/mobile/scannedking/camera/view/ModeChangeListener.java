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
        switch (selectedMode) {

            // Positions 0 to 3 go through applyMode, while certificate and topic set up their own
            // panels below.
            case 0:
                activity.shootMode = FxCameraActivity.MODE_DOCUMENT;
                activity.applyMode(activity.shootMode);
                break;

            case 1:
                activity.shootMode = FxCameraActivity.MODE_BOOK;
                activity.applyMode(activity.shootMode);
                break;

            case 2:
                activity.shootMode = FxCameraActivity.MODE_TEXT;
                activity.applyMode(activity.shootMode);
                break;

            case 3:
                activity.shootMode = FxCameraActivity.MODE_PHOTO;
                activity.applyMode(activity.shootMode);
                break;

            case 4:
                activity.shootMode = FxCameraActivity.MODE_CERTIFICATE;
                activity.ivImport.setVisibility(View.VISIBLE);
                activity.tvOcrType.setVisibility(View.GONE);
                activity.tvOcrLanguage.setVisibility(View.GONE);
                activity.rlOperation.setVisibility(View.INVISIBLE);
                // Clears overlay children left by the previous mode and resets the photo panel so
                // earlier captures do not carry over.
                if (activity.rlOther.getChildCount() > 0) {
                    activity.rlOther.removeAllViews();
                    activity.photoPanel.reset();
                }
                activity.setupNewCertificateMode();
                break;

            case 5:
                activity.shootMode = FxCameraActivity.MODE_TOPIC;
                activity.ivImport.setVisibility(View.GONE);
                activity.tvOcrType.setVisibility(View.GONE);
                activity.tvOcrLanguage.setVisibility(View.GONE);
                activity.rlOperation.setVisibility(View.VISIBLE);
                // Same cleanup as certificate mode, so switching between the two modes starts from
                // an empty overlay.
                if (activity.rlOther.getChildCount() > 0) {
                    activity.rlOther.removeAllViews();
                    activity.photoPanel.reset();
                }

                activity.setupNewTopicMode();
                break;

        }
    }

}
