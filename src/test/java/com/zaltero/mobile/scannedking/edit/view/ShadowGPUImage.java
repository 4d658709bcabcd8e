package com.zaltero.mobile.scannedking.edit.view;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for GPUImage's GL renderer, which Robolectric cannot run (no EGL): the filtered
 * picture is a copy of the picture given, so the code before and after the GL step runs.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    /**
     * The last picture passed to setImage; null before any call.
     */
    private Bitmap image;

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Returns a mutable ARGB_8888 copy, so the caller can draw on or recycle the result
        // without changing the input. A null input gives null.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
