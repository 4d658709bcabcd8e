/*
 * Reconfigures the certificate overlay when the user picks a certificate mode. Every handled mode
 * shows the operation bar. Each one then sizes either a crop layout from the camera view size and
 * a per-mode float, or a frame layout inset from the camera view, and sets the hint panel's
 * visibility. Only MODE_NONE and MODE_TWO call setupCallback, and only MODE_NONE enables the
 * orientation listener; these are the same two modes that CertificateImportConsumer treats as
 * needing a second image. An unrecognised type changes nothing.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;
import com.lantelix.commonlibrary.file.DensityUtils;

class CertificateModeListener implements CertificateView.OnItemClickListener {

    private final FxCameraActivity activity;

    CertificateModeListener(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int type) {

        if (type == CertificateView.MODE_NONE) {
            activity.rlOperation.setVisibility(View.VISIBLE);
            // MODE_NONE is the only crop mode that passes the current rotationDegree. The other
            // crop modes pass -2, and each mode passes its own float: 1.59 here, then 1.44, 1.46
            // and 1.39.
            activity.certificateView.updateCropLayout(activity.cameraView.getWidth(), activity.cameraView.getHeight(), 1.59f, false, type, activity.rotationDegree);
            activity.certificateView.showHintPanel(true);
            activity.certificateView.setPhoneHead(activity.rotationDegree);
            // OrientationListener only updates the hint while selectedType is MODE_NONE, so it is
            // enabled just in this branch.
            activity.orientationListener.enable();
            activity.setupCallback();
        } else if (type == CertificateView.MODE_TWO) {
            activity.rlOperation.setVisibility(View.VISIBLE);
            activity.certificateView.updateCropLayout(activity.cameraView.getWidth(), activity.cameraView.getHeight(), 1.44f, false, type, -2);
            activity.certificateView.showHintPanel(true);
            // The two-image mode starts on its first hint page; CertificateImportConsumer switches
            // the text once one path has been collected.
            activity.certificateView.setHintText("主页", R.drawable.icon_certifiacte_2_main);
            activity.setupCallback();
        } else if (type == CertificateView.MODE_FOUR) {
            activity.rlOperation.setVisibility(View.VISIBLE);
            // Frame modes subtract the same dp2px(45) value from both the width and the height of
            // the camera view, and pass false for the flag.
            activity.certificateView.updateFrameLayout(activity.cameraView.getWidth() - DensityUtils.dp2px(activity.certificateView.getContext(), 45), activity.cameraView.getHeight() - DensityUtils.dp2px(activity.certificateView.getContext(), 45), false, type);
            activity.certificateView.showHintPanel(false);
        } else if (type == CertificateView.MODE_FIVE) {
            activity.rlOperation.setVisibility(View.VISIBLE);
            activity.certificateView.updateFrameLayout(activity.cameraView.getWidth() - DensityUtils.dp2px(activity.certificateView.getContext(), 45), activity.cameraView.getHeight() - DensityUtils.dp2px(activity.certificateView.getContext(), 45), false, type);
            activity.certificateView.showHintPanel(false);
        } else if (type == CertificateView.MODE_BACK) {
            activity.rlOperation.setVisibility(View.VISIBLE);
            // MODE_BACK and MODE_FRONT pass true for the flag where MODE_NONE and MODE_TWO pass
            // false, and they hide the hint panel.
            activity.certificateView.updateCropLayout(activity.cameraView.getWidth(), activity.cameraView.getHeight(), 1.46f, true, type, -2);
            activity.certificateView.showHintPanel(false);
        } else if (type == CertificateView.MODE_FRONT) {
            activity.rlOperation.setVisibility(View.VISIBLE);
            activity.certificateView.updateCropLayout(activity.cameraView.getWidth(), activity.cameraView.getHeight(), 1.39f, true, type, -2);
            activity.certificateView.showHintPanel(false);
        }
    }
}
