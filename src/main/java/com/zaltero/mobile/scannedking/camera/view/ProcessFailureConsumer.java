/*
 * Error consumer that shows the throwable's message as a toast and hides the activity's loading
 * indicator after a failed processing step.
 */
package com.zaltero.mobile.scannedking.camera.view;

import io.reactivex.functions.Consumer;

class ProcessFailureConsumer implements Consumer<Throwable> {

    private final FxCameraActivity activity;

    ProcessFailureConsumer(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.showToast(throwable.getMessage());
        activity.hideLoading();
    }
}
