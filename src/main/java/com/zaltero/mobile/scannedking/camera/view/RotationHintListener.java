/*
 * Turns each orientation reported by the legacy camera into a rotation for the certificate hint
 * text on the activity's certificate view.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.camera.control.LegacyCameraApi;

/**
 * Rotates the certificate hint to follow orientation changes.
 */
class RotationHintListener implements LegacyCameraApi.OrientationListener {
    final FxCameraActivity1 activity;

    RotationHintListener(FxCameraActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Only 0, 90, 180 and 270 are handled, each mapped to a fixed angle: for example 0 gives
        // 90 and 180 gives 270. Any other value leaves the hint as it was.
        switch (orientation) {
            case 0:
                activity.certificateView.setTvCertificateHintRotation(90);
                break;
            case 90:
                activity.certificateView.setTvCertificateHintRotation(0);
                break;
            case 180:
                activity.certificateView.setTvCertificateHintRotation(270);
                break;
            case 270:
                activity.certificateView.setTvCertificateHintRotation(180);
                break;
        }
    }
}
