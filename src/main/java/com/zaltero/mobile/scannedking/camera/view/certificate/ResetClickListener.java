/*
 * Click handler that calls CertificateCropFragment.saveIfLoggedIn on each tap, whatever view was
 * clicked.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.View;

class  ResetClickListener implements View.OnClickListener {

    final CertificateCropFragment owner;

    ResetClickListener(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.saveIfLoggedIn();
    }
}
