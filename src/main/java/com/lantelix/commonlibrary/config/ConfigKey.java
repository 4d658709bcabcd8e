/*
 * Keys for AppConfig entries. CONFIG_READY and APPLICATION_CONTEXT are stored by their name()
 * string.
 */
package com.lantelix.commonlibrary.config;

public enum ConfigKey {
    API_HOST, APPLICATION_CONTEXT, REQ_TIMEOUT, COMMON_HEADERS, CACHE, INTERCEPTOR, CONFIG_READY
}
