/*
 * Input for WatermarkTask: a background plus either a watermark bitmap or a text, chosen by the
 * constructor. The other field stays null, and the task takes the image path whenever getWatermark
 * is non-null.
 */
package com.syderia.androidwm.model;

import android.graphics.Bitmap;

/**
 * 水印数据源
 */

public class WatermarkSource {
    private Bitmap background;
    private Bitmap watermark;
    private String text;

    public WatermarkSource(Bitmap background, Bitmap watermark) {
        this.background = background;
        this.watermark = watermark;
    }

    public WatermarkSource(Bitmap background, String text) {
        this.background = background;
        this.text = text;
    }

    public Bitmap getBackground() {
        return background;
    }

    public Bitmap getWatermark() {
        return watermark;
    }

    public String getText() {
        return text;
    }
}
