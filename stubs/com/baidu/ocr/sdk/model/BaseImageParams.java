// A small working replacement for the Baidu OCR SDK's request parameters: an image file and the
// named options that go with it.
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseImageParams {
    private File imageFile;
    final Map<String, String> params = new LinkedHashMap<>();

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
