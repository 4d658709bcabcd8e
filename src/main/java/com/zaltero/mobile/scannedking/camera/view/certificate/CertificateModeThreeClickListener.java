/*
 * Records CertificateView.MODE_BACK as the view's selected type on click, then reports that mode
 * through the view's itemClickListener, which must already be set.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.View;

class CertificateModeThreeClickListener implements View.OnClickListener {
    final CertificateView selector;

    CertificateModeThreeClickListener(CertificateView selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        this.selector.selectedType = CertificateView.MODE_BACK;
        this.selector.itemClickListener.onItemClick(CertificateView.MODE_BACK);
    }
}
