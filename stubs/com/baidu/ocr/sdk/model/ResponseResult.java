// A small working replacement for the Baidu OCR SDK's ResponseResult: a response's log id and JSON.
package com.baidu.ocr.sdk.model;

public class ResponseResult {
    private long logId;
    private String jsonRes;

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
