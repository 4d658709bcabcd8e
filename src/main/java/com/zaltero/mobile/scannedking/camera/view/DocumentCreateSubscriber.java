/*
 * Creates a document from a list of image paths when a Flowable subscribes, and emits it once. The
 * label stored in preferences is attached only when it is not one of LabelDao's default labels;
 * otherwise a null label is passed.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

class DocumentCreateSubscriber implements FlowableOnSubscribe<DocumentBean> {

    final FxCameraActivity1 activity;
    final List paths;

    DocumentCreateSubscriber(FxCameraActivity1 activity, List paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void subscribe(FlowableEmitter<DocumentBean> emitter) {
        DocumentBean documentBean;
        // With no stored preference the first default label comes back, so the default branch runs
        // and the document gets a null label.
        String label = PreferenceHelper.getInstance(activity).getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));

        if (LabelDao.defaultLabels.contains(label)) {
            documentBean = DocumentImporter.createDocumentFromPaths(paths, paths, activity.savePath, activity.saveName, null);
        } else {
            documentBean = DocumentImporter.createDocumentFromPaths(paths, paths, activity.savePath, activity.saveName, label);
        }

        // A null result emits nothing and signals neither completion nor error, so a subscriber
        // simply sees no item.
        if (documentBean != null) {
            emitter.onNext(documentBean);
        }
    }
}
