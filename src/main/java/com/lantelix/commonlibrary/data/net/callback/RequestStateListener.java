/*
 * Hooks around a request's lifetime; RequestCallback calls only the end hook.
 */
package com.lantelix.commonlibrary.data.net.callback;

/**
 * 请求状态监听器
 */
public interface RequestStateListener {
    void onRequestStart();

    void onRequestEnd();
}
