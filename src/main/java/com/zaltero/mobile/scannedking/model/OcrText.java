/*
 * Holds one text string, returned exactly as set and null until set.
 */
package com.zaltero.mobile.scannedking.model;

public class OcrText {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
