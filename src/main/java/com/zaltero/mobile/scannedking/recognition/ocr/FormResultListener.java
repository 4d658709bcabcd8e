/*
 * Receives the result of a form-recognition request and pushes it into the Rx stream started by
 * OcrManager.runFormRequest. On both outcomes it first deletes the temporary resized image.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.ocr.model.BatchResult;
import com.zaltero.mobile.scannedking.ocr.model.RequestIdItem;

import io.reactivex.FlowableEmitter;

import java.io.File;

class FormResultListener implements OnResultListener<BatchResult> {
    final OcrManager owner;
    final File file;
    final FlowableEmitter emitter;

    FormResultListener(OcrManager owner, File file, FlowableEmitter emitter) {
        this.owner = owner;
        this.file = file;
        this.emitter = emitter;
    }

    @Override
    public void onResult(BatchResult result) {
        // The resized copy in the cache directory is needed only for the upload, so it is deleted
        // whether the request succeeds or fails.
        file.delete();
        // Only the first item's request id is emitted, and it later becomes the key for polling
        // the result.
        emitter.onNext(result.getItems().get(0).getRequestId());
    }

    @Override
    public void onError(OCRError error) {
        file.delete();
        emitter.onError(new ApiException(error.getMessage()));
    }
}
