/*
 * Receives the outcome of an access-token request and then resumes the recognition that was
 * waiting for it. It holds every argument of the original request, so the operation chosen by mode
 * can run once the token is stored. On failure it hands the error to the manager's main-thread
 * handler.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

class AccessTokenListener implements OnResultListener<AccessToken> {
    final OcrManager recognizer;
    final Context context;
    /**
     * Must match one of the OcrManager MODE_ constants; any other value stores the token but
     * starts no request, so the callback is never called.
     */
    final int mode;
    final String path;
    final OcrManager.RecognitionCallback callback;
    /**
     * Request id used by the two request-result modes; the other modes use path instead.
     */
    final String content;

    AccessTokenListener(OcrManager recognizer, Context context, int mode, String path, OcrManager.RecognitionCallback callback, String content) {
        this.recognizer = recognizer;
        this.context = context;
        this.mode = mode;
        this.path = path;
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void onResult(AccessToken result) {
        // The token is stored on the SDK before dispatching because the later calls read it back,
        // either through appendAccessToken or inside the SDK.
        OCR.getInstance(context.getApplicationContext()).setAccessToken(result);

        // This chain mirrors the one in OcrManager.runWithToken, so a new mode has to be added to
        // both places.
        if (mode == OcrManager.MODE_GENERAL_BASIC)
            recognizer.runGeneralBasic(context.getApplicationContext(), path, callback);
        else if (mode == OcrManager.MODE_GENERAL)
            recognizer.runFormRequest(context.getApplicationContext(), path, callback);
        else if (mode == OcrManager.MODE_EXCEL)
            recognizer.getRequestResult(context.getApplicationContext(), content, "excel", callback);
        else if (mode == OcrManager.MODE_FORM)
            recognizer.recognizeForm(context.getApplicationContext(), path, callback);
        else if (mode == OcrManager.MODE_FORM_EXCEL)
            recognizer.pollFormExcel(context.getApplicationContext(), content, callback);
        else if (mode == OcrManager.MODE_HANDWRITING)
            recognizer.runHandwriting(context.getApplicationContext(), path, callback);

    }

    @Override
    public void onError(OCRError error) {
        error.printStackTrace();
        // The error is posted through mainHandler so the caller's callback runs on the main
        // thread.
        recognizer.mainHandler.post(new ErrorNotifier(this, error));
    }
}
