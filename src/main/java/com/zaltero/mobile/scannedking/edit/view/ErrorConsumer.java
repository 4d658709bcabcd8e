/*
 * Reports a stream failure as a toast with the exception message, then closes the activity.
 */
package com.zaltero.mobile.scannedking.edit.view;

import io.reactivex.functions.Consumer;

class ErrorConsumer implements Consumer<Throwable> {

    final EditActivity activity;

    ErrorConsumer(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.showToast(throwable.getMessage());
        activity.finish();
    }
}
