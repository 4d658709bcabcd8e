/*
 * On subscription, exports the finished document at scale 1.0 and emits its id, using
 * exportSinglePage for one image path or exportDoublePage for two. Other counts call getId on null
 * and end in an error.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class ResultSource implements FlowableOnSubscribe<Long> {
    final CertificateCropFragment owner;

    ResultSource(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(FlowableEmitter<Long> emitter) {
        emitter.onNext((owner.imagePaths.size() == 1 ? owner.exportSinglePage(true, 1.0F)
                : owner.imagePaths.size() == 2 ? owner.exportDoublePage(true, 1.0F) : null).getId());
    }
}
