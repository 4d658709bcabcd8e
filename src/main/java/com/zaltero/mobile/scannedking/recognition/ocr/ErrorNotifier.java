/*
 * Runnable posted to the main thread that passes a token-fetch error message to the callback of
 * the request that was waiting for the token.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import com.baidu.ocr.sdk.exception.OCRError;

class ErrorNotifier implements Runnable {
    final AccessTokenListener listener;
    final OCRError error;

    ErrorNotifier(AccessTokenListener listener, OCRError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.callback.onError(OcrManager.STATUS_SUCCESS, error.getMessage());
    }
}
