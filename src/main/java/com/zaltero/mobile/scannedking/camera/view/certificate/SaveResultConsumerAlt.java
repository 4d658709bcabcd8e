/*
 * Completes saving when the document id is emitted. A MainFragment caller gets PictureListActivity
 * opened with the id, idNumber and fileName. A PictureListActivity caller gets a FilterState(true)
 * event posted. Other callers get neither, and the progress dialog is dismissed and the activity
 * finished regardless.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;

class SaveResultConsumerAlt implements Consumer<Long> {

    final CertificateCropFragment owner;

    SaveResultConsumerAlt(CertificateCropFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Long docId) {
        if (owner.callerClassName.equals(MainFragment.class.getName())) {
            Bundle bundleParams = new Bundle();
            bundleParams.putLong(IntentKeys.docId, docId);
            bundleParams.putString(IntentKeys.openDirPath, owner.idNumber);
            bundleParams.putString(IntentKeys.openDirEndName, owner.fileName);
            if (owner.getActivity() != null) {
                ((FxCameraActivity) owner.getActivity()).openActivity(PictureListActivity.class, bundleParams);
            }

        } else if (owner.callerClassName.equals(PictureListActivity.class.getName())) {
            EventBus.getDefault().post(new FilterState(true));
        }
        owner.dismissProgress();
        if (owner.getActivity() != null) {
            owner.getActivity().finish();
        }
    }
}
