/*
 * Places the view at its selected item on the first global layout, and ignores every later layout.
 * The listener clamps the selection to the last adapter item and optionally reports it. It then
 * scrolls item 0 left by selectPos item widths: with selectPos 3 and an item width of 100 px, the
 * offset is -300, so three items sit off to the left.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.view.ViewTreeObserver;

/**
 * Description: 首次布局完成后定位到选中位置
 */
class AutoLocateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AutoLocateHorizontalView view;

    AutoLocateLayoutListener(AutoLocateHorizontalView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.isFirstLayout) {
            // With an empty adapter this sets selectPos to -1.
            if (view.selectPos >= view.adapter.getItemCount()) {
                view.selectPos = view.adapter.getItemCount() - 1;
            }
            if (view.notifyOnFirstLayout && view.listener != null) {
                view.listener.onModeSelected(view.selectPos);
            }
            //滚动到选中位置
            view.linearLayoutManager.scrollToPositionWithOffset(0, -view.selectPos * view.wrapAdapter.getItemWidth());
            // The flag is cleared only after the scroll, so later layout passes leave the user's
            // scroll position alone.
            view.isFirstLayout = false;
        }
    }
}
