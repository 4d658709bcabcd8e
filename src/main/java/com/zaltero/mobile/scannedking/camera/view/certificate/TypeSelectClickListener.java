/*
 * Bottom-button handler in CertificateView: records MODE_FIVE as the selected type, then reports
 * it to itemClickListener, which must already be set.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.View;

class TypeSelectClickListener implements View.OnClickListener {

    final CertificateView owner;

    TypeSelectClickListener(CertificateView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectedType = CertificateView.MODE_FIVE;
        owner.itemClickListener.onItemClick(owner.selectedType);
    }
}
