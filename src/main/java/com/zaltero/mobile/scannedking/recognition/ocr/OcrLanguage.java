/*
 * Lists the recognition languages, pairing each language code with a Chinese label. The code is
 * the part that identifies the language, and the label is the readable name.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

/**
 * OCR 识别支持的语种
 */
public enum OcrLanguage {
    CHN_ENG("CHN_ENG","中英文混合"),//中英文混合
    ENG("ENG","英文"),
    POR("POR","葡萄牙语"),
    FRE("FRE","法语"),
    GER("GER","德语"),
    ITA("ITA","意大利语"),
    SPA("SPA","西班牙语"),
    RUS("RUS","俄语"),
    JAP("JAP","日语"),
    KOR("KOR","韩语");


    private String code;
    private String displayName;

    OcrLanguage(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }
}
