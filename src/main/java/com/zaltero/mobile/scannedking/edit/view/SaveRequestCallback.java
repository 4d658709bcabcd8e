/*
 * First stage of a two-stage recognition chain. A successful result string is passed to
 * fetchFormExcel together with a SaveResultCallback that completes the stream. An error ends the
 * emitter with an ApiException carrying the message.
 */
package com.zaltero.mobile.scannedking.edit.view;

import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;

import io.reactivex.FlowableEmitter;

class SaveRequestCallback implements OcrManager.RecognitionCallback<String> {
    final FlowableEmitter emitter;
    final EditActivity activity;

    SaveRequestCallback(EditActivity activity, FlowableEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onResult(String s) {
        OcrManager.getInstance().fetchFormExcel(activity, s, new SaveResultCallback(this, s));
    }

    @Override
    public void onError(int i, String s) {
        emitter.onError(new ApiException(s));
    }
}
