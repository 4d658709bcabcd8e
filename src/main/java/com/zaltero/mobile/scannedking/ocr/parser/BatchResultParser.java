/*
 * Turns the JSON of a batch submission response into a BatchResult. A nonzero error_code is thrown
 * as an OCRError carrying the server's code, message and log ID. Otherwise the log ID, the raw
 * JSON and one RequestIdItem per result entry are stored. Any JSONException becomes an OCRError
 * with code 283505 and the raw response.
 */
package com.zaltero.mobile.scannedking.ocr.parser;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.utils.Parser;
import com.zaltero.mobile.scannedking.ocr.model.BatchResult;
import com.zaltero.mobile.scannedking.ocr.model.RequestIdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchResultParser implements Parser<BatchResult> {

    @Override
    public BatchResult parse(String json) throws OCRError {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("error_code")) {
                int code = jsonObject.getInt("error_code");
                if (code != 0) { // error
                    OCRError ocrError = new OCRError(jsonObject.optInt("error_code"),
                            jsonObject.optString("error_msg"));
                    ocrError.setLogId(jsonObject.optLong("log_id"));
                    throw ocrError;
                }
            }
            BatchResult responseResult = new BatchResult();
            responseResult.setLogId(jsonObject.optLong("log_id"));
            responseResult.setJsonRes(json);

            JSONArray result = jsonObject.optJSONArray("result");
            // A missing or non-array result gives length 0, so the item list is empty rather than
            // null.
            int length = result == null ? 0 : result.length();
            List<RequestIdItem> requestIdItems = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject resultItem = result.optJSONObject(i);
                String requestId = resultItem.optString("request_id");

                RequestIdItem item = new RequestIdItem();
                item.setRequestId(requestId);
                requestIdItems.add(item);
            }
            responseResult.setItems(requestIdItems);
            return responseResult;
        } catch (JSONException e) {
            // This also covers text that is not JSON and a non-integer error_code read by getInt.
            throw new OCRError(283505, "Server illegal response " + json, e);
        }
    }
}
