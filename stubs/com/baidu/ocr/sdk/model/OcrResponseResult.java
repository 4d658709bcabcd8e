// A small working replacement for the Baidu OCR SDK's OcrResponseResult: a result read from its JSON.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult extends ResponseResult {
}
