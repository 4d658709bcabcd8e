/*
 * Click handler that opens the certificate page through
 * CertificateCropFragment.showCertificatePage; EditClickListener makes the same call.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.View;

class CropToggleClickListener implements View.OnClickListener {

    final CertificateCropFragment owner;

    CropToggleClickListener(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showCertificatePage();
    }
}
