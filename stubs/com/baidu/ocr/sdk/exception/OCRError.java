// A small working replacement for the Baidu OCR SDK's OCRError: a failed recognition or request.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private final int errorCode;
    private long logId;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OCRError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }
}
