package com.zaltero.mobile.scannedking.camera.view.certificate;

class BitmapUpdateConsumerAlt implements e.a.d.f_2<Boolean> {
    final CertificateCropFragment owner;

    BitmapUpdateConsumerAlt(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Boolean aBoolean) {
        // MODE_NONE gets the watermark, as in BitmapUpdateConsumer.
        if (owner.certificateType == CertificateView.MODE_NONE) {
            owner.applyWatermark(owner.resultBitmap, owner.previewView);
        } else {
            owner.previewView.setImageBitmap(owner.resultBitmap);
        }
        owner.dismissProgress();
    }
}
