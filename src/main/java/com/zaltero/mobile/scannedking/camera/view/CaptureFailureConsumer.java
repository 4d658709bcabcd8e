/*
 * Error consumer that shows the throwable's message as a toast and then hides the activity's
 * loading indicator, so a failed capture does not leave the screen blocked.
 */
package com.zaltero.mobile.scannedking.camera.view;

import io.reactivex.functions.Consumer;

class CaptureFailureConsumer implements Consumer<Throwable> {

    private final FxCameraActivity activity;

    CaptureFailureConsumer(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.showToast(throwable.getMessage());
        activity.hideLoading();
    }
}
