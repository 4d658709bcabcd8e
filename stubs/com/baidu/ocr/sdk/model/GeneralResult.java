// A small working replacement for the Baidu OCR SDK's GeneralResult: the recognized lines.
package com.baidu.ocr.sdk.model;

import java.util.List;

public class GeneralResult extends ResponseResult {
    private List<? extends WordSimple> wordList;

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }

    public void setWordList(List<? extends WordSimple> wordList) {
        this.wordList = wordList;
    }
}
