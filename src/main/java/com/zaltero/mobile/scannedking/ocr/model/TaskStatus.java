/*
 * Holds the status fields of one recognition task. When RecognizeResultParser fills it, data is
 * set only for return code 3, so getData returns null for other codes.
 */
package com.zaltero.mobile.scannedking.ocr.model;

public class TaskStatus {

    private int percent;
    private String requestId;
    private int retCode;
    private String retMsg;
    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
