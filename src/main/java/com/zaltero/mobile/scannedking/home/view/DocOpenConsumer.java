/*
 * Receives the document produced by an import and opens it. When the fragment still has an
 * activity, it hides the loading indicator and starts PictureListActivity through MainActivity,
 * passing the document name and id in a bundle.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import io.reactivex.functions.Consumer;

class DocOpenConsumer implements Consumer<DocumentBean> {
    final MainFragment fragment;
    final String docName;
    DocOpenConsumer(MainFragment fragment, String docName) {
        this.fragment = fragment;
        this.docName = docName;
    }

    @Override
    public void accept(DocumentBean documentBean) {
        // A detached fragment has no activity, so nothing happens here, and the loading indicator
        // is not hidden either.
        if (fragment.getActivity() != null) {
            fragment.hideLoading();
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.openDirPath, docName);
            bundle.putLong(IntentKeys.docId, documentBean.documentId);
            ((MainActivity) fragment.getActivity()).launchActivity(PictureListActivity.class, bundle);
        }
    }
}
