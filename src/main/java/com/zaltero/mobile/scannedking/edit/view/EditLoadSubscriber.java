/*
 * Loads the edit screen's inputs when the stream is subscribed. It copies the intent extras into
 * fields on the activity, decodes the bitmap at the saved path, and then signals success or
 * failure. The activity reads those fields later, so observers should use them only after the true
 * item arrives.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class EditLoadSubscriber implements FlowableOnSubscribe<Boolean> {

    final EditActivity activity;

    EditLoadSubscriber(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
        // Each string extra falls back to an empty string and the type falls back to the camera
        // default, so later code sees non-null strings even when keys are absent.
        Bundle bundle = activity.getIntent().getExtras();
        activity.savePath = bundle.getString(IntentKeys.editPhotoPath, "");
        activity.sourceActivityName = bundle.getString(IntentKeys.editPhotoComeFrom, "");
        activity.imagePath = bundle.getString(IntentKeys.takePhotoDirPath, "");
        activity.imageName = bundle.getString(IntentKeys.takePhotoDirEndName, "");
        activity.sourcePageName = bundle.getString(IntentKeys.takePhotoComeFrom, "");
        activity.tempPath = bundle.getString(IntentKeys.takePhotoReplaceFilePath, "");
        activity.sourceType = bundle.getInt(IntentKeys.takePhotoType, FxCameraActivity.DEFAULT_TAKE_TYPE);
        // Decoded from savePath, which must already be set from the extras; the result decides
        // which signal is sent below.
        activity.sourceBitmap = DocumentImporter.loadFileBitmap(activity.savePath);
        activity.docId = bundle.getLong(IntentKeys.docId);
        // Only a non-null bitmap counts as success; otherwise the stream fails with an
        // ApiException and emits no item.
        if (activity.sourceBitmap != null) {
            e.onNext(true);
        } else {
            e.onError(new ApiException("找不到该图片"));
        }
    }
}
