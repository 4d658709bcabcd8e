/*
 * Contract for sending GET and POST requests whose outcome arrives through a ResponseCallback.
 */
package com.lantelix.commonlibrary.data.request;

import java.util.Map;

public interface RequestDispatcher {
    void get(String url, Map<String, Object> params, ResponseCallback callback);
    void post(String url, Map<String, Object> params, ResponseCallback callback);
}
