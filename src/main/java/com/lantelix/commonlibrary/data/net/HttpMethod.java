/*
 * Names the request kinds a RequestTask may be sent as.
 */
package com.lantelix.commonlibrary.data.net;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD,
    DOWNLOAD;
}
