package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;

import e.a.d.f_2;

import java.util.List;

/**
 * Adds imported image paths to the photo panel and moves the certificate flow on.
 */
class ImportResultConsumer implements f_2<List<String>> {

    final FxCameraActivity activity;

    ImportResultConsumer(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<String> paths) {
        activity.photoPanel.getImagePaths().addAll(paths);

        // For these types a second image is needed, so after one image the user is asked for
        // another.
        if (activity.certificateView.selectedType == CertificateView.MODE_NONE || activity.certificateView.selectedType == CertificateView.MODE_TWO) {
            if (activity.photoPanel.getImagePaths().size() == 1) {
                activity.showToast("请继续导入一张证件");
                // Locks the type strip while the flow waits for the second image.
                activity.scRlType.scrollEnabled = false;

                if (activity.certificateView.selectedType == CertificateView.MODE_NONE) {
                    activity.certificateView.setPhoneBack(activity.phoneBackIndex);
                    activity.orientationSensor.enable();
                    activity.initCameraCallback();
                } else if (activity.certificateView.selectedType == CertificateView.MODE_TWO) {
                    activity.certificateView.setHintText("副页", R.drawable.icon_certifiacte_2_front);
                }
            } else {
                activity.showCertificateFragment(activity.certificateView.selectedType);
            }

        } else {
            activity.showCertificateFragment(activity.certificateView.selectedType);
        }
        // Runs on every path, so the loading indicator is always dismissed.
        activity.dismissLoading();
    }
}
