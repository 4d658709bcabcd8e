// A small working replacement for the Baidu OCR SDK's GeneralBasicParams: the options of a plain
// text recognition.
package com.baidu.ocr.sdk.model;

public class GeneralBasicParams extends BaseImageParams {
    public static final String DETECT_DIRECTION = "detect_direction";
    public static final String LANGUAGE_TYPE = "language_type";
    public static final String DETECT_LANGUAGE = "detect_language";

    public void setDetectDirection(boolean detectDirection) {
        params.put(DETECT_DIRECTION, String.valueOf(detectDirection));
    }

    public void setLanguageType(String languageType) {
        params.put(LANGUAGE_TYPE, languageType);
    }

    /**
     * Stored only; recognition here never reads it.
     */
    public void setDetectLanguage(boolean detectLanguage) {
        params.put(DETECT_LANGUAGE, String.valueOf(detectLanguage));
    }
}
