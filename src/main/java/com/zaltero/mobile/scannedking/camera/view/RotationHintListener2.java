/*
 * Maps the reported rotation to the certificate hint angle: 0 and 90 give 90, 180 and 270 give
 * 270, and any other value leaves the hint as it is.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class RotationHintListener2 implements CameraApi.OrientationListener {

    final FxCameraActivity activity;

    RotationHintListener2(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        switch (rotation) {
            case 0:
            case 90:
                activity.certificateView.setTvCertificateHintRotation(90);
                break;
            case 180:
            case 270:
                activity.certificateView.setTvCertificateHintRotation(270);
                break;
        }
    }
}
