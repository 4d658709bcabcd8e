// A small working replacement for the Baidu OCR SDK's OcrRequestParams: an image and free options.
package com.baidu.ocr.sdk.model;

public class OcrRequestParams extends BaseImageParams {

    public void putParam(String key, String value) {
        params.put(key, value);
    }
}
