/*
 * Copies the corner points from a CornerPoints event into CertificateCropFragment and renders a
 * preview at previewScale, then emits true. One image path takes only the source points as
 * frontCorners, and two also take the destination points as backCorners. Other counts change
 * nothing but still emit.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import com.zaltero.mobile.scannedking.model.CornerPoints;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class SaveTaskSubscriber implements FlowableOnSubscribe<Boolean> {
    final CertificateCropFragment owner;
    final CornerPoints task;

    SaveTaskSubscriber(CertificateCropFragment owner, CornerPoints task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> emitter) {

        if (owner.imagePaths.size() == 1) {
            owner.frontCorners = task.getSrcPoints();
            owner.exportSinglePage(false, owner.previewScale);
        } else if (owner.imagePaths.size() == 2) {
            owner.frontCorners = task.getSrcPoints();
            owner.backCorners = task.getDstPoints();
            owner.exportDoublePage(false, owner.previewScale);
        }
        emitter.onNext(true);
    }
}
