/*
 * Holds a recognized-words response: the OCR SDK's response fields plus the word list and a count
 * of word results.
 */
package com.zaltero.mobile.scannedking.ocr.model;

import com.baidu.ocr.sdk.model.ResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.util.List;

public class WordsResult extends ResponseResult {

    /**
     * The wildcard accepts a list of any WordSimple subtype.
     */
    protected List<? extends WordSimple> wordList;
    protected int wordsResultNumber;

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }


    public void setWordList(List<? extends WordSimple> wordList) {
        this.wordList = wordList;
    }

    public void setWordsResultNumber(int wordsResultNumber) {
        this.wordsResultNumber = wordsResultNumber;
    }
}
