/*
 * On subscription, refreshes CertificateCropFragment according to how many image paths it holds,
 * then emits one true. One path reloads with rotation and two paths reload both images; any other
 * count goes straight to the emission.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class ActionSubscriber implements FlowableOnSubscribe<Boolean> {
    final CertificateCropFragment owner;

    ActionSubscriber(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> emitter) {
        if (owner.imagePaths.size() == 1) {
            owner.reloadWithRotation();
        } else if (owner.imagePaths.size() == 2) {
            owner.loadImages();
        }
        emitter.onNext(true);
    }
}
