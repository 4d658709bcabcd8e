/*
 * Click handler that forwards every tap to CertificateCropFragment.toggleWatermark, whichever view
 * was clicked.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.View;

class CropClickListener implements View.OnClickListener{

    final CertificateCropFragment owner;

    CropClickListener(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.toggleWatermark();
    }
}
