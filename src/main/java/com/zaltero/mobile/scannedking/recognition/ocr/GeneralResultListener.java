/*
 * Converts a general-basic recognition result into one string and emits it into the Rx stream
 * created by OcrManager.runGeneralBasic. Errors go out as ApiException with the SDK message.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;

import io.reactivex.FlowableEmitter;

class GeneralResultListener implements OnResultListener<GeneralResult> {
    final OcrManager owner;
    final FlowableEmitter emitter;

    GeneralResultListener(OcrManager owner, FlowableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onResult(GeneralResult result) {
        StringBuilder text = new StringBuilder();
        // Every recognized word line is followed by a newline. For example, lines "ab" and "cd"
        // give "ab\ncd\n", and an empty list gives "".
        for (WordSimple wordSimple : result.getWordList()) {
            text.append(wordSimple.getWords()).append("\n");
        }
        emitter.onNext(text.toString());
    }

    @Override
    public void onError(OCRError error) {
        emitter.onError(new ApiException(error.getMessage()));
    }
}
