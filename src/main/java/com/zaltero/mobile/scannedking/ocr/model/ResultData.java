/*
 * Holds the result text of a finished recognition task.
 */
package com.zaltero.mobile.scannedking.ocr.model;

public class ResultData {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
