/*
 * A ScrollView whose height is capped at 200dp. onMeasure swaps the parent's height spec for an
 * AT_MOST spec of 200dp, converted to pixels by DensityUtils. Content shorter than that keeps its
 * own height.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lantelix.commonlibrary.file.DensityUtils;

/**
 * Description: 最大高度为200dp的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //限定最大高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded, so any exact or smaller height from the layout is
        // ignored too.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 200), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
