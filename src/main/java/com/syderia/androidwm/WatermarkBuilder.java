package com.syderia.androidwm;

import android.content.Context;
import android.graphics.Bitmap;

import com.syderia.androidwm.model.TextWatermarkOptions;

/**
 * Collects a background bitmap and the text options, then draws the visible watermark.
 */
public class WatermarkBuilder {
    private final Bitmap background;
    private TextWatermarkOptions textOptions;
    private boolean tileMode;

    /**
     * The background is held as given. Watermark copies it, so the builder's bitmap is never drawn
     * on.
     */
    private WatermarkBuilder(Bitmap background) {
        this.background = background;
    }

    /**
     * The context is not needed for drawing; the callers pass their screen's.
     */
    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(background);
    }

    public WatermarkBuilder loadWatermarkText(TextWatermarkOptions options) {
        this.textOptions = options;
        return this;
    }

    /**
     * With tile mode on, the text repeats over the whole picture.
     */
    public WatermarkBuilder setTileMode(boolean tileMode) {
        this.tileMode = tileMode;
        return this;
    }

    /**
     * Each call draws a fresh copy with the current options. Null options give an unmarked copy;
     * tile mode defaults to off.
     */
    public Watermark getWatermark() {
        return new Watermark(background, textOptions, tileMode);
    }
}
