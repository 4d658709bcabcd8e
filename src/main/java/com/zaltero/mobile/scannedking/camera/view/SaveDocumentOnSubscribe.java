/*
 * Flowable source that creates a document from the given list in the activity's directory and
 * emits it once. If creation returns null, it emits an ApiException instead. The label stored in
 * preferences under docLabelType decides the category argument; when nothing is stored, the first
 * entry of LabelDao.defaultLabels is used.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

class SaveDocumentOnSubscribe implements FlowableOnSubscribe<DocumentBean> {
    private final FxCameraActivity activity;
    private final List list;

    SaveDocumentOnSubscribe(FxCameraActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void subscribe(FlowableEmitter<DocumentBean> e) {

        String label = PreferenceHelper.getInstance(activity)
                .getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));

        DocumentBean bean;

        // Any default label, including the fallback when nothing is stored, is passed as null, so
        // only a custom label reaches the importer as a category.
        if (LabelDao.defaultLabels.contains(label)) {
            bean = DocumentImporter.createDocumentFromUrisInCategory(activity, list, activity.dirPath, activity.dirEndName, activity.dirEndName, null);
        } else {
            bean = DocumentImporter.createDocumentFromUrisInCategory(activity, list, activity.dirPath, activity.dirEndName, activity.dirEndName, label);
        }

        if (bean != null) {
            e.onNext(bean);
        } else {
            e.onError(new ApiException("图片导入失败"));
        }
    }
}
