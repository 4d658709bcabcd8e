/*
 * Carries one request ID read from an entry of a batch response.
 */
package com.zaltero.mobile.scannedking.ocr.model;

public class RequestIdItem {

    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
