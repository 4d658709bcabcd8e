// A small working replacement for the picker library's MimeType: the image types the app offers.
package com.zhihu.matisse;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
