/*
 * Holds a batch OCR response: the SDK's response fields plus the request IDs taken from its result
 * array.
 */
package com.zaltero.mobile.scannedking.ocr.model;

import com.baidu.ocr.sdk.model.ResponseResult;

import java.util.List;

public class BatchResult extends ResponseResult {

    private List<RequestIdItem> items;

    public List<RequestIdItem> getItems() {
        return items;
    }

    public void setItems(List<RequestIdItem> items) {
        this.items = items;
    }
}
