// A small working replacement for the Baidu OCR SDK's WordSimple: one recognized line of text.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
