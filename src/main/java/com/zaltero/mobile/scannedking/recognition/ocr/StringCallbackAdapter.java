/*
 * Bridges the form upload to polling: the request id received from runFormRequest is passed
 * straight to pollFormExcel with the original callback. Errors pass through unchanged.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import android.content.Context;

class StringCallbackAdapter implements OcrManager.RecognitionCallback<String> {
    final OcrManager owner;
    final Context context;
    final OcrManager.RecognitionCallback callback;

    StringCallbackAdapter(OcrManager owner, Context context, OcrManager.RecognitionCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        owner.pollFormExcel(context, result, callback);
    }

    @Override
    public void onError(int error, String msg) {
        callback.onError(error, msg);
    }
}
