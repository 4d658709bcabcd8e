/*
 * Selects one child of a ScrollRelativeLayout when it is tapped: it centers the child, recolors
 * the items and reports the index. It does nothing while the layout is disabled or when that child
 * is already current.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.view.View;

class ScrollItemClickListener implements View.OnClickListener {
    final ScrollRelativeLayout scrollLayout;
    final int position;
    final ScrollRelativeLayout.OnChildSelectListener callback;

    ScrollItemClickListener(ScrollRelativeLayout scrollRelativeLayout, int i, ScrollRelativeLayout.OnChildSelectListener iLayoutItemTransformer) {
        this.scrollLayout = scrollRelativeLayout;
        this.position = i;
        this.callback = iLayoutItemTransformer;
    }

    @Override
    public void onClick(View view) {
        if (!this.scrollLayout.enabled) {
            return;
        }
        if (this.scrollLayout.currentIndex == this.position) {
            return;
        }
        // Scrolls by the child's center minus half the layout width minus the current scroll; a
        // child at left 300 and width 100, in a 400-wide layout scrolled by 50, moves by
        // 350-200-50 = 100.
        this.scrollLayout.animateScrollBy(((view.getLeft() + (view.getWidth() / 2)) - (this.scrollLayout.getWidth() / 2)) - this.scrollLayout.getScrollX(), 0);
        scrollLayout.updateItemColors(scrollLayout.currentIndex = this.position);
        this.callback.onChildSelected(this.position);
    }
}
