/*
 * Reports a failed operation by hiding the fragment's loading indicator and then toasting the
 * error's message.
 */
package com.zaltero.mobile.scannedking.home.view;

import io.reactivex.functions.Consumer;

class ErrorConsumer implements Consumer<Throwable> {
    final MainFragment fragment;
    ErrorConsumer(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        fragment.hideLoading();
        fragment.showToast(throwable.getMessage());
    }
}
