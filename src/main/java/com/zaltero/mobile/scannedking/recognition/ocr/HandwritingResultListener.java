/*
 * Turns a handwriting recognition response into text for the Rx stream created by
 * OcrManager.runHandwriting. It parses the raw JSON itself, because the SDK hands back an untyped
 * response.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.ocr.model.WordsResult;
import com.zaltero.mobile.scannedking.ocr.parser.WordsResultParser;

import io.reactivex.FlowableEmitter;

class HandwritingResultListener implements OnResultListener<OcrResponseResult> {
    final OcrManager owner;
    final FlowableEmitter emitter;

    HandwritingResultListener(OcrManager owner, FlowableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onResult(OcrResponseResult result) {
        // A new parser is created for each response, so no parser state is shared between calls.
        WordsResultParser parser = new WordsResultParser();
        try {
            // A parse failure is thrown as OCRError and ends up on the same error path as a failed
            // request.
            WordsResult wordsResult = parser.parse(result.getJsonRes());
            StringBuilder text = new StringBuilder();
            // The text is joined in the same way as the general-basic result: each line is
            // followed by "\n".
            for (WordSimple wordSimple : wordsResult.getWordList()) {
                text.append(wordSimple.getWords()).append("\n");
            }
            emitter.onNext(text.toString());
        } catch (OCRError error) {
            error.printStackTrace();
            emitter.onError(new ApiException(error.getMessage()));
        }
    }

    @Override
    public void onError(OCRError error) {
        emitter.onError(new ApiException(error.getMessage()));
    }
}
