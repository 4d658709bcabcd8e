/*
 * Click handler that calls CertificateCropFragment.showCertificatePage on each tap, the same
 * action as CropToggleClickListener.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.View;

class EditClickListener implements View.OnClickListener {

    final CertificateCropFragment owner;

    EditClickListener(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showCertificatePage();
    }
}
