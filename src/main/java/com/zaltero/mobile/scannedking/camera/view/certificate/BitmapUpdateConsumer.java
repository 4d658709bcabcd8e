/*
 * Shows the fragment's finished result bitmap when an upstream signal arrives, ignoring the
 * signal's value. Plain documents (MODE_NONE) go through applyWatermark into the preview, while
 * certificate types are set on it directly. The progress indicator is dismissed in both cases.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;
import io.reactivex.functions.Consumer;

class BitmapUpdateConsumer implements Consumer<Boolean> {
    final CertificateCropFragment owner;

    BitmapUpdateConsumer(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Boolean aBoolean) {
        if (owner.certificateType == CertificateView.MODE_NONE) {
            owner.applyWatermark(owner.resultBitmap, owner.previewView);
        } else {
            owner.previewView.setImageBitmap(owner.resultBitmap);
        }
        owner.dismissProgress();
    }
}
