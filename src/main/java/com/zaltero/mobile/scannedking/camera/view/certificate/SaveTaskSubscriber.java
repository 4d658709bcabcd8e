package com.zaltero.mobile.scannedking.camera.view.certificate;

import com.zaltero.mobile.scannedking.model.CornerPoints;

class SaveTaskSubscriber implements e.a.i_2<Boolean> {
    final CertificateCropFragment owner;
    final CornerPoints task;

    SaveTaskSubscriber(CertificateCropFragment owner, CornerPoints task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void a(e.a.h_2<Boolean> emitter) {

        // Page count decides single or double export; any other count exports nothing but still
        // emits true.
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
