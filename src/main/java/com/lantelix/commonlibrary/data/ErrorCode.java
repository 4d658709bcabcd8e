package com.lantelix.commonlibrary.data;

/**
 * Result codes of the request layer. OK_0 is the "ret" value of a successful response envelope.
 */
public enum ErrorCode {
    OK_0(0, "成功"),
    /**
     * Negative codes are the request layer's own, kept apart from the success code 0.
     */
    NET_DISCONNECTED(-1, "网络未连接"),
    ERROR_RESPONSE_NULL(-2, "返回数据为空"),
    ERROR_RESPONSE_PARSE(-3, "数据解析失败"),
    UNKNOW(-100, "未知错误");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
