// A small working replacement for the Baidu OCR SDK's Parser: reads a response body into a result.
package com.baidu.ocr.sdk.utils;

import com.baidu.ocr.sdk.exception.OCRError;

public interface Parser<T> {

    T parse(String json) throws OCRError;
}
