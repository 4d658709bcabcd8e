package com.lantelix.commonlibrary.data.net.callback;

/**
 * 请求失败监听器
 */
public interface RequestErrorListener {
    /**
     * code is an HTTP status, or ErrorCode.UNKNOW.code when no response arrived.
     */
    void onRequestFailed(int code, String msg);
}
