/*
 * Turns the recognition reply text into a WordsResult that keeps the raw JSON, the log id, the
 * reported count and the word list; a reply with a non-zero error_code, or text that is not valid
 * JSON, becomes an OCRError instead.
 */
package com.zaltero.mobile.scannedking.ocr.parser;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.sdk.utils.Parser;
import com.zaltero.mobile.scannedking.ocr.model.WordsResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a word recognition reply: {log_id, words_result_num, words_result: [{words}...]}, or an
 * error reply with a non-zero error_code.
 */
public class WordsResultParser implements Parser<WordsResult> {

    @Override
    public WordsResult parse(String json) throws OCRError {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An absent or zero error_code counts as success; a non-integer value makes getInt
            // throw JSONException, which lands in the catch below.
            if (jsonObject.has("error_code")) {
                int code = jsonObject.getInt("error_code");
                if (code != 0) { // error
                    OCRError ocrError = new OCRError(code, jsonObject.optString("error_msg"));
                    ocrError.setLogId(jsonObject.optLong("log_id"));
                    throw ocrError;
                }
            }
            WordsResult wordsResult = new WordsResult();
            wordsResult.setLogId(jsonObject.optLong("log_id"));
            wordsResult.setJsonRes(json);
            wordsResult.setWordsResultNumber(jsonObject.optInt("words_result_num"));

            JSONArray result = jsonObject.optJSONArray("words_result");
            int length = result == null ? 0 : result.length();
            List<WordSimple> wordList = new ArrayList<>();
            // Items that are not objects are skipped, so the list can be shorter than
            // words_result_num: with [{"words":"a"},3] and a count of 2, the list holds one word
            // while the number stays 2.
            for (int i = 0; i < length; i++) {
                JSONObject item = result.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                WordSimple word = new WordSimple();
                word.setWords(item.optString("words"));
                wordList.add(word);
            }
            wordsResult.setWordList(wordList);
            return wordsResult;
        } catch (JSONException e) {
            throw new OCRError(283505, "Server illegal response " + json, e);
        }
    }
}
