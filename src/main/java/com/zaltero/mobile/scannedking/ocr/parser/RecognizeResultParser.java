/*
 * Turns the JSON of a recognition task query into a RecognizeResult holding a TaskStatus. A
 * nonzero error_code is thrown as an OCRError carrying the server's code, message and log ID. Any
 * JSONException becomes an OCRError with code 283505 and the raw response. Progress, request ID,
 * return code and message are copied from the result object, and result_data is attached as text
 * only when ret_code is 3.
 */
package com.zaltero.mobile.scannedking.ocr.parser;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.utils.Parser;
import com.zaltero.mobile.scannedking.ocr.model.RecognizeResult;
import com.zaltero.mobile.scannedking.ocr.model.ResultData;
import com.zaltero.mobile.scannedking.ocr.model.TaskStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeResultParser implements Parser<RecognizeResult> {

    @Override
    public RecognizeResult parse(String json) throws OCRError {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An error_code of 0, or no error_code at all, counts as success.
            if (jsonObject.has("error_code")) {
                int code = jsonObject.getInt("error_code");
                if (code != 0) { // error
                    OCRError ocrError = new OCRError(jsonObject.optInt("error_code"),
                            jsonObject.optString("error_msg"));
                    ocrError.setLogId(jsonObject.optLong("log_id"));
                    throw ocrError;
                }
            }
            RecognizeResult responseResult = new RecognizeResult();
            responseResult.setLogId(jsonObject.optLong("log_id"));
            responseResult.setJsonRes(json);

            // getJSONObject throws JSONException when "result" is missing, so the handler below
            // reports it as an illegal response.
            JSONObject result = jsonObject.getJSONObject("result");
            RecognizeResult recognizeResult = new RecognizeResult();

            TaskStatus taskStatus = new TaskStatus();
            // The opt getters fill missing fields with 0 or an empty string, so an absent ret_code
            // reads as 0 and no result text is attached.
            taskStatus.setPercent(result.optInt("percent"));
            taskStatus.setRequestId(result.optString("request_id"));
            taskStatus.setRetCode(result.optInt("ret_code"));
            taskStatus.setRetMsg(result.optString("ret_msg"));
            recognizeResult.setResult(taskStatus);
            // ret_code 3 means the recognition finished and result_data is present
            if (taskStatus.getRetCode() == 3) {
                String resultData = result.optString("result_data");
                ResultData data = new ResultData();
                data.setText(resultData);
                taskStatus.setData(data);
            }
            responseResult.setResult(taskStatus);
            return responseResult;
        } catch (JSONException e) {
            throw new OCRError(283505, "Server illegal response " + json, e);
        }
    }
}
