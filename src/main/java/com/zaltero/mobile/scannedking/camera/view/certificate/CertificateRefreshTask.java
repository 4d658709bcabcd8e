/*
 * Runnable that, when run, calls resetTailorMode on the CertificatePageFragment given at
 * construction and holds no other state.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

class CertificateRefreshTask implements Runnable {
    final CertificatePageFragment fragment;

    CertificateRefreshTask(CertificatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.resetTailorMode();
    }
}
