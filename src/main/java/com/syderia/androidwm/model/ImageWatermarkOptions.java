/*
 * Read-only settings for an image watermark: scale, alpha, the watermark bitmap and a 3D rotation,
 * each exposed only through its getter.
 */
package com.syderia.androidwm.model;

import android.graphics.Bitmap;

/**
 * 图片水印-选项
 */

public class ImageWatermarkOptions {
    private double scale;
    private int alpha;
    private Bitmap bitmap;
    private Rotation3D rotation;

    public int getAlpha() {
        return alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rotation3D getRotation() {
        return rotation;
    }

    public double getScale() {
        return scale;
    }
}
