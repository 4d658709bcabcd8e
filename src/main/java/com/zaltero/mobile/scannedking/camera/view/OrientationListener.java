/*
 * Maps device orientation readings to a rotation value for the certificate hint. Readings near 0,
 * 90, 180 and 270 each get their own band. In MODE_NONE a band sets activity.rotationDegree and
 * redraws the hint: the back side once exactly one photo path exists, the head side otherwise.
 * ORIENTATION_UNKNOWN and readings between bands change nothing. The listener shares
 * rotationDegree with CertificateModeListener and CertificateImportConsumer, which enable it.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;

class OrientationListener extends OrientationEventListener {

    private final FxCameraActivity activity;

    OrientationListener(FxCameraActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        // Near upright: readings such as 355 or 5 land here and set -1; 350 and 10 themselves fall
        // outside every band.
        if (orientation > 350 || orientation < 10) {

            if (activity.certificateView.selectedType == CertificateView.MODE_NONE) {
                // Exactly one stored path means the first side is done, so the back hint is shown;
                // zero or two or more paths show the head hint.
                if (activity.cameraApi.getPhotoPaths().size() == 1) {
                    activity.rotationDegree = -1;
                    activity.certificateView.setPhoneBack(activity.rotationDegree);
                } else {
                    activity.rotationDegree = -1;
                    activity.certificateView.setPhoneHead(activity.rotationDegree);
                }
            }
            return;
        }

        // A reading of 90 lands here and sets 180; 80 and 100 are excluded by the strict
        // comparisons.
        if (orientation > 80 && orientation < 100)  //左
        {
            if (activity.certificateView.selectedType == CertificateView.MODE_NONE) {
                if (activity.cameraApi.getPhotoPaths().size() == 1) {
                    activity.rotationDegree = 180;
                    activity.certificateView.setPhoneBack(activity.rotationDegree);
                } else {
                    activity.rotationDegree = 180;
                    activity.certificateView.setPhoneHead(activity.rotationDegree);
                }
            }
            // Logged in every mode, while rotationDegree changes only in MODE_NONE.
            Log.d("orientation", "左");
            return;
        }

        // Readings from 171 to 189 set 0.
        if (orientation > 170 && orientation < 190) //上
        {
            if (activity.certificateView.selectedType == CertificateView.MODE_NONE) {
                if (activity.cameraApi.getPhotoPaths().size() == 1) {
                    activity.rotationDegree = 0;
                    activity.certificateView.setPhoneBack(activity.rotationDegree);
                } else {
                    activity.rotationDegree = 0;
                    activity.certificateView.setPhoneHead(activity.rotationDegree);
                }
            }
            Log.d("orientation", "上");
            return;
        }

        // Readings from 261 to 279 also set 0, so readings of 180 and 270 give the same
        // rotationDegree.
        if (orientation > 260 && orientation < 280) //右
        {
            if (activity.certificateView.selectedType == CertificateView.MODE_NONE) {
                if (activity.cameraApi.getPhotoPaths().size() == 1) {
                    activity.rotationDegree = 0;
                    activity.certificateView.setPhoneBack(activity.rotationDegree);
                } else {
                    activity.rotationDegree = 0;
                    activity.certificateView.setPhoneHead(activity.rotationDegree);
                }
            }
            Log.d("orientation", "右");
            return;
        }
    }
}
