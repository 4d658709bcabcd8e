/*
 * Receives imported image paths while in certificate mode and appends them to the camera API's
 * photo path list. Depending on the selected mode and the number of paths now held, it either asks
 * for one more image or opens the certificate editor.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;

import io.reactivex.functions.Consumer;

import java.util.List;

class CertificateImportConsumer implements Consumer<List<String>> {
    private final FxCameraActivity activity;

    CertificateImportConsumer(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<String> strings) {
        activity.cameraApi.getPhotoPaths().addAll(strings);
        int type = activity.certificateView.selectedType;
        // MODE_NONE and MODE_TWO need two images. With exactly one path collected the user is
        // asked for another; any other count, including two paths added at once, opens the editor.
        if (type == CertificateView.MODE_NONE || type == CertificateView.MODE_TWO) {
            if (activity.cameraApi.getPhotoPaths().size() == 1) {
                activity.showToast("请继续导入一张证件");
                // Stops the type selector from scrolling, so the mode stays fixed while the second
                // image is pending.
                activity.scRlType.scrollEnabled = false;
                type = activity.certificateView.selectedType;
                if (type == CertificateView.MODE_NONE) {
                    // For MODE_NONE the hint switches to the back side, and orientation tracking
                    // and callback setup start again for the second image.
                    activity.certificateView.setPhoneBack(activity.rotationDegree);
                    activity.orientationListener.enable();
                    activity.setupCallback();
                } else if (type == CertificateView.MODE_TWO) {
                    activity.certificateView.setHintText("副页", R.drawable.icon_certifiacte_2_front);
                }
            } else {
                activity.openCertificateEditor(type);
            }
        } else {
            activity.openCertificateEditor(type);
        }
        // Runs after every branch, so loading is hidden whether the editor opened or another image
        // was requested.
        activity.hideLoading();
    }
}
