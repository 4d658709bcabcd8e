/*
 * A TextureView subclass whose constructors chain down to the three-argument form, passing null
 * attributes and style 0 when they are not given; it adds no behaviour of its own.
 */
package com.zaltero.mobile.scannedking.camera.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
