package com.lantelix.commonlibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that draws its left drawable and its text together in the middle, instead of the
 * drawable at the left edge.
 */
public class DrawCenterButton extends AppCompatButton {

    public DrawCenterButton(Context context) {
        super(context);
        init();
    }

    public DrawCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The text starts at the left so that onDraw can move drawable and text together.
     */
    private void init() {
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is the left drawable; a top, right or bottom drawable alone draws normally.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float contentWidth = getPaint().measureText(getText().toString())
                    + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Example: width 300, no padding, content 100 gives free 200. The shift of 100 puts
            // the content at 100..200.
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            // save and restore keep the shift from reaching whatever draws after this.
            canvas.save();
            canvas.translate(free / 2f, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
