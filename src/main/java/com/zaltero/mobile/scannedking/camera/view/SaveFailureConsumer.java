/*
 * Error consumer for document saving that toasts the throwable's message and hides loading, so the
 * user can retry.
 */
package com.zaltero.mobile.scannedking.camera.view;

import io.reactivex.functions.Consumer;

class SaveFailureConsumer implements Consumer<Throwable> {

    private final FxCameraActivity activity;

    SaveFailureConsumer(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.showToast(throwable.getMessage());
        activity.hideLoading();
    }
}
