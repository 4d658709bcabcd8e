/*
 * Adapts the SDK result listener for request-result calls to the app's callback. It passes results
 * through unchanged and turns SDK errors into ERROR_GENERIC with a user-facing message.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.zaltero.mobile.scannedking.ocr.model.RecognizeResult;

class FormCallbackAdapter implements OnResultListener<RecognizeResult> {
    final OcrManager owner;
    final OcrManager.RecognitionCallback callback;

    FormCallbackAdapter(OcrManager owner, OcrManager.RecognitionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(RecognizeResult result) {
        callback.onResult(result);
    }

    @Override
    public void onError(OCRError error) {
        // Two specific error codes get fixed messages. Any other code forwards the SDK's own
        // message.
        if (error.getErrorCode() == 282810) // 图像识别错误
            callback.onError(OcrManager.ERROR_GENERIC, "图像识别错误");
        else if (error.getErrorCode() == 282808) // request id 无效
            callback.onError(OcrManager.ERROR_GENERIC, "图像Id不存在，请重新请求");
        else callback.onError(OcrManager.ERROR_GENERIC, error.getMessage());
    }
}
