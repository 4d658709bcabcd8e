/*
 * Holds a recognition-status response: the SDK's response fields plus the parsed task status.
 */
package com.zaltero.mobile.scannedking.ocr.model;

import com.baidu.ocr.sdk.model.ResponseResult;

public class RecognizeResult extends ResponseResult {

    private TaskStatus result;

    public TaskStatus getResult() {
        return result;
    }

    public void setResult(TaskStatus result) {
        this.result = result;
    }
}
