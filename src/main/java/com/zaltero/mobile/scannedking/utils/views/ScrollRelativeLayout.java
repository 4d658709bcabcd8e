/*
 * A RelativeLayout of TextView children that behaves as a scrolled tab row. The current child is
 * centered by a Scroller animation, which computeScroll advances frame by frame. That child is
 * colored fx_gray, the others fx_white, and its index goes to the listener. scrollToPrevious and
 * scrollToNext step by one, setCurType jumps to any index, and clicks go through
 * ScrollItemClickListener. setOnChildClick must run after the children exist and before any of
 * these methods, because they call the listener without a null check.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaltero.mobile.scannedking.R;

/**
 * 横向滚动的 TypeTab
 */

public class ScrollRelativeLayout extends RelativeLayout {

    /**
     * Of these states, only STATE_DEFAULT is used in this class, as the starting index, which is
     * the third child.
     */
    public static int STATE_NONE = 0;
    public static int STATE_FIRST = 1;
    public static int STATE_DEFAULT = 2;
    public static int STATE_THIRD = 3;
    public static int STATE_FOURTH = 4;
    public static int STATE_FIFTH = 5;

    public static int SCROLL_DELAY_MS = 5000;
    public static int SPECIAL_CODE = 50001;

    private OnChildSelectListener listener;
    private Scroller scroller;
    public int currentIndex = STATE_DEFAULT;
    /**
     * When false, only scrollToPrevious and scrollToNext stop working; setCurType still moves the
     * row.
     */
    public boolean enabled = true;

    public ScrollRelativeLayout(Context context) {
        this(context, null);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), null, true);
    }

    public void scrollToPrevious() {
        if (!enabled) return;
        if (currentIndex <= 0) return;

        // getLeft() is a layout position that scrolling does not change. So deltaX is the absolute
        // scrollX that centers the child, and subtracting the current scrollX turns it into the
        // distance startScroll expects. Example: left 400, width 120, layout width 720 gives a
        // center of 460, a target of 360 and a scrollX of 100; with a current scrollX of 40, the
        // row animates by 60.
        View currentView = getChildAt(currentIndex - 1);
        int currentX = currentView.getLeft() + currentView.getWidth() / 2;
        int targetX = getWidth() / 2;
        int deltaX = currentX - targetX;

        animateScrollBy(deltaX - getScrollX(), 0);
        // The index, the colors and the listener update at once, not when the animation ends.
        currentIndex--;
        updateItemColors(currentIndex);
        listener.onChildSelected(currentIndex);
    }

    /**
     * Every child is cast to TextView, so any other kind of child would fail here.
     */
    public void updateItemColors(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (i == position) {
                ((TextView) childView).setTextColor(ContextCompat.getColor(childView.getContext(), R.color.fx_gray));
            } else {
                ((TextView) childView).setTextColor(ContextCompat.getColor(childView.getContext(), R.color.fx_white));
            }
        }
    }

    /**
     * invalidate() starts a redraw, and that redraw calls computeScroll to play the animation.
     */
    public void animateScrollBy(final int dx, final int dy) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        invalidate();
    }

    public void scrollToNext() {
        if (!enabled) return;
        if (currentIndex >= getChildCount() - 1) return;

        View currentView = getChildAt(currentIndex + 1);
        int currentX = currentView.getLeft() + currentView.getWidth() / 2;
        int targetX = getWidth() / 2;
        int deltaX = currentX - targetX;

        animateScrollBy(deltaX - getScrollX(), 0);
        currentIndex++;
        updateItemColors(currentIndex);
        listener.onChildSelected(currentIndex);
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the scroller's current position and posts another redraw, until
        // computeScrollOffset reports that the scroll has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * There is no bounds check, and the listener fires even when the index is unchanged.
     */
    public void setCurType(int which) {
        View currentView = getChildAt(which);
        int currentX = currentView.getLeft() + currentView.getWidth() / 2;
        int targetX = getWidth() / 2;
        int deltaX = currentX - targetX;

        animateScrollBy(deltaX - getScrollX(), 0);
        currentIndex = which;
        updateItemColors(currentIndex);
        listener.onChildSelected(currentIndex);
    }

    /**
     * Only children present at this call get a click listener carrying their index.
     */
    public void setOnChildClick(OnChildSelectListener listener) {
        this.listener = listener;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            childView.setOnClickListener(new ScrollItemClickListener(this, i, listener));
        }
    }

    public interface OnChildSelectListener {
        void onChildSelected(int index);
    }
}
