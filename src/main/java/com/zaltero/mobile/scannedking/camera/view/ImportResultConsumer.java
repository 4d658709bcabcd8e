/*
 * Appends imported image paths to the camera's photo list, then either waits for a second image or
 * opens the certificate editor for the selected certificate type. The loading indicator is hidden
 * in every case.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;

import io.reactivex.functions.Consumer;

import java.util.List;

class ImportResultConsumer implements Consumer<List<String>> {

    final FxCameraActivity activity;

    ImportResultConsumer(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<String> paths) {
        activity.cameraApi.getPhotoPaths().addAll(paths);

        // These two types need two images. One import of one path gives size 1, which prompts for
        // another and locks type scrolling, while a second import brings the size to 2 and opens
        // the editor; importing two paths at once opens it directly.
        if (activity.certificateView.selectedType == CertificateView.MODE_NONE || activity.certificateView.selectedType == CertificateView.MODE_TWO) {
            if (activity.cameraApi.getPhotoPaths().size() == 1) {
                activity.showToast("请继续导入一张证件");
                activity.scRlType.scrollEnabled = false;

                if (activity.certificateView.selectedType == CertificateView.MODE_NONE) {
                    activity.certificateView.setPhoneBack(activity.rotationDegree);
                    activity.orientationListener.enable();
                    activity.setupCallback();
                } else if (activity.certificateView.selectedType == CertificateView.MODE_TWO) {
                    activity.certificateView.setHintText("副页", R.drawable.icon_certifiacte_2_front);
                }
            } else {
                activity.openCertificateEditor(activity.certificateView.selectedType);
            }

        } else {
            activity.openCertificateEditor(activity.certificateView.selectedType);
        }
        activity.hideLoading();
    }
}
