/*
 * Puts the fragment's result bitmap into the preview when a signal arrives, whatever the Boolean
 * holds. MODE_NONE routes the bitmap through applyWatermark, and every other type sets it
 * unchanged. Progress is dismissed afterwards in either branch.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;
import io.reactivex.functions.Consumer;

class BitmapUpdateConsumerAlt implements Consumer<Boolean> {
    final CertificateCropFragment owner;

    BitmapUpdateConsumerAlt(CertificateCropFragment owner) {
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
