/*
 * An ImageView that passes its width spec as both the width and the height spec, so its height is
 * measured under the width's constraint. With an exact width of 300 px, it measures 300 × 300.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
