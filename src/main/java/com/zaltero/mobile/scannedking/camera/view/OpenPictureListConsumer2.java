/*
 * When a document has been saved, opens PictureListActivity with the activity's directory name,
 * its directory path and the saved document's id. It then hides loading and closes the camera
 * activity.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import io.reactivex.functions.Consumer;

class OpenPictureListConsumer2 implements Consumer<DocumentBean> {

    private final FxCameraActivity activity;

    OpenPictureListConsumer2(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(DocumentBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.openDirEndName, activity.dirEndName);
        bundle.putString(IntentKeys.openDirPath, activity.dirPath);
        bundle.putLong(IntentKeys.docId, bean.documentId);
        // finish comes after openActivity, so the camera screen closes only once the picture list
        // has been requested with the complete bundle.
        activity.openActivity(PictureListActivity.class,bundle);
        activity.hideLoading();
        activity.finish();
    }
}
