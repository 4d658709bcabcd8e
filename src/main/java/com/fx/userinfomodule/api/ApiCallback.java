package com.fx.userinfomodule.api;

import com.google.gson.Gson;
import com.lantelix.commonlibrary.data.ErrorCode;
import com.lantelix.commonlibrary.data.request.ResultCallback;

import java.lang.reflect.Type;

/**
 * Reads the data of a ret/msg/data reply as the given type and hands it to an account callback.
 * A String type gets the data as it is, so a ticket or a link is not parsed as JSON.
 */
public class ApiCallback<T> extends ResultCallback<T> {
    private final Type type;
    private final AuthApi.AuthCallback<T> callback;

    public ApiCallback(Type type, AuthApi.AuthCallback<T> callback) {
        // OK_0's code is handed to ResultCallback as the ret value of a successful reply.
        super(ErrorCode.OK_0.code);
        this.type = type;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parse(String json) {
        // String.class is a single Class object, so an identity check is enough; without it a raw
        // ticket would reach Gson as JSON.
        if (type == String.class) {
            return (T) json;
        }
        // type may be a generic Type, which Gson honours.
        return new Gson().fromJson(json, type);
    }

    @Override
    public void onResult(T data, int ret, String msg) {
        callback.onSuccess(data, ret, msg);
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }
}
