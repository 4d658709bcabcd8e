/*
 * Names the two recognition back ends. Each value's string equals its constant name and is
 * compared against the stored preference in OcrManager.recognizeText.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

/**
 * OCR识别的api接口
 */
public enum OcrApiType {
    HAND_WRITING("HAND_WRITING"),
    REC_GENERAL_BASIC("REC_GENERAL_BASIC");
    private String value;

    OcrApiType(String id) {
        this.value = id;
    }

    public String getValue() {
        return value;
    }
}
