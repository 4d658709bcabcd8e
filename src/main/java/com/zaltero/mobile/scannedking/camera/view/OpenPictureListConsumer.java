/*
 * When a DocumentBean arrives, opens PictureListActivity with a bundle holding the activity's save
 * name, its save path and the document's id. It then releases the camera activity and finishes it,
 * so that screen does not stay behind the picture list.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import io.reactivex.functions.Consumer;

class OpenPictureListConsumer implements Consumer<DocumentBean> {
    final FxCameraActivity1 activity;

    OpenPictureListConsumer(FxCameraActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void accept(DocumentBean documentBean) {
        Bundle bundle = new Bundle();
        // Save name and path are read from the activity when the document arrives, not when this
        // consumer was built.
        bundle.putString(IntentKeys.openDirEndName, activity.saveName);
        bundle.putString(IntentKeys.openDirPath, activity.savePath);
        bundle.putLong(IntentKeys.docId, documentBean.documentId);
        activity.openActivity(PictureListActivity.class, bundle);
        activity.release();
        activity.finish();
    }
}
