/*
 * Builds a document from a list of picture URIs when a Flowable is subscribed. The document is
 * emitted through onNext, or an ApiException through onError when the importer returns null. The
 * fragment supplies the activity and the label under which the document is created.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

class ImportPictureSubscriber implements FlowableOnSubscribe<DocumentBean> {
    final MainFragment fragment;
    final List pictureList;
    final String docName;
    final String docPath;
    ImportPictureSubscriber(MainFragment fragment, List pictureList, String docName, String docPath) {
        this.fragment = fragment;
        this.pictureList = pictureList;
        this.docName = docName;
        this.docPath = docPath;
    }

    @Override
    public void subscribe(FlowableEmitter<DocumentBean> emitter) {
        DocumentBean documentBean;
        // A label found in LabelDao.defaultLabels is passed as null, so the document gets no
        // label; any other current label is attached to it.
        if (LabelDao.defaultLabels.contains(fragment.currentLabel)) {
            documentBean = DocumentImporter.createDocumentFromUris(fragment.getActivity(), pictureList, docName, docPath, null);
        } else {
            documentBean = DocumentImporter.createDocumentFromUris(fragment.getActivity(), pictureList, docName, docPath, fragment.currentLabel);
        }
        if (documentBean != null) {
            emitter.onNext(documentBean);
        } else {
            emitter.onError(new ApiException("图片导入失败"));
        }
    }
}
