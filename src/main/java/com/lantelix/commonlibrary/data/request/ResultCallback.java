/*
 * Reports a response as a typed result through onResult, or as a failure through onError, and
 * transport failures go straight to onError. The Result type is read at run time from the concrete
 * subclass's generic superclass, so a subclass must fix the type argument directly. Constructor
 * flags choose the mode: passRaw hands over the untouched string, and with parseJson off the whole
 * body goes to Gson.
 */
package com.lantelix.commonlibrary.data.request;

import com.google.gson.Gson;
import com.lantelix.commonlibrary.data.ErrorCode;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.log.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response string into {@code Result}. By default the body is read as a
 * ret/msg envelope and only the data field is parsed with Gson.
 **/
public abstract class ResultCallback<Result> implements ResponseCallback {

    /**
     * The value of ret that counts as success; any other value is reported as an error.
     */
    private int retCode = ErrorCode.OK_0.code;
    private String dataKey = "data";
    private boolean parseJson = true;
    private boolean passRaw = false;

    public ResultCallback(String param) {
        dataKey = param;
    }

    public ResultCallback(int retCode) {
        this.retCode = retCode;
    }

    public ResultCallback(int retCode, String dataKey) {
        this.retCode = retCode;
        this.dataKey = dataKey;
    }

    public ResultCallback(boolean parseJson) {
        this.parseJson = parseJson;
    }

    public ResultCallback(boolean parseJson, boolean passRaw) {
        this.parseJson = parseJson;
        this.passRaw = passRaw;
    }

    /**
     * For new ResultCallback<User>(...) {...} the generic superclass is ResultCallback<User>, so
     * User is returned; a subclass with no type argument yields a plain Class and throws.
     */
    private Type resolveType(Object viewModelInstance) {
        Type superClass = viewModelInstance.getClass().getGenericSuperclass();
        boolean typeMissing = superClass instanceof Class<?>;
        if (typeMissing) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterizedType = (ParameterizedType) superClass;
            return parameterizedType.getActualTypeArguments()[0];
        }

    }

    public Result parse(String json) {
        Type type = this.resolveType(this);
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        onError(errorCode, errorMsg);
    }

    public abstract void onResult(Result result, int ret, String msg);
    public abstract void onError(int code, String message);

    @Override
    public final void onSuccess(String result) {
        Logger.logError(">>>>>>>>>>>>>result>>>>>>>>>===" + result);
        // An empty body is reported as ERROR_RESPONSE_NULL before any mode is checked.
        if (StringUtils.isEmpty(result)) {
            ErrorCode err = ErrorCode.ERROR_RESPONSE_NULL;
            onError(err.code, err.message);
            return;
        }
        // passRaw takes precedence over parseJson and reports OK_0 with the body unchanged.
        if (passRaw) {
            ErrorCode err = ErrorCode.OK_0;
            onResult((Result) result, err.code, err.message);
            return;
        }

        if (parseJson) {
            ErrorCode errorCode = null;
            try {
                JSONObject jsonElement = new JSONObject(result);
                // optInt and optString give 0 and "" for missing fields, so a body without ret
                // matches only a retCode of 0.
                int ret = jsonElement.optInt("ret");
                String msg = jsonElement.optString("msg");

                Object data = jsonElement.opt(dataKey);
                // For example, with retCode 0, {"ret":0,"data":{...}} parses data, while
                // {"ret":5,"msg":""} calls onError with 5 and UNKNOW's message.
                if (ret == retCode) {

                    // A missing key, or a value whose text is empty, gives a null result rather
                    // than an error.
                    if (data == null || StringUtils.isEmpty(data.toString())) {
                        onResult(null, ret, msg);
                        return;
                    }

                    try {
                        Result entity = this.parse(data.toString());
                        onResult(entity, ret, msg);
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                        errorCode = ErrorCode.ERROR_RESPONSE_PARSE;
                    }

                } else {
                    onError(ret, StringUtils.isEmpty(msg) ? ErrorCode.UNKNOW.message : msg);
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Body text that is not a JSON object is reported as ERROR_RESPONSE_NULL, not as a
                // parse error.
                errorCode = ErrorCode.ERROR_RESPONSE_NULL;
            }

            // Reached only after a catch block has set errorCode, so it is not null here.
            onError(errorCode.code, errorCode.message);

        } else {
            try {
                Result entity = this.parse(result);
                onResult(entity, ErrorCode.OK_0.code, ErrorCode.OK_0.message);
                return;

            } catch (Exception e) {
                e.printStackTrace();
                ErrorCode err = ErrorCode.ERROR_RESPONSE_PARSE;
                onError(err.code, err.message);
            }
        }


    }
}
