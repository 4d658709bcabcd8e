/*
 * Error consumer for image import that toasts the throwable's message and hides the loading
 * indicator, so the failure is both reported and unblocked.
 */
package com.zaltero.mobile.scannedking.camera.view;

import io.reactivex.functions.Consumer;

class ImportFailureConsumer implements Consumer<Throwable> {

    private final FxCameraActivity activity;

    ImportFailureConsumer(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.showToast(throwable.getMessage());
        activity.hideLoading();
    }
}
