/*
 * Refreshes the view's wrapping adapter whenever the observed adapter reports a change, then tells
 * the view what happened. A full change runs the view's data-changed handling, and an insert
 * passes only its start position.
 */
package com.zaltero.mobile.scannedking.utils.views;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 数据观察者
 */
class AutoLocateDataObserver extends RecyclerView.AdapterDataObserver {
    final AutoLocateHorizontalView view;

    AutoLocateDataObserver(AutoLocateHorizontalView view) {
        super();
        this.view = view;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.view.wrapAdapter.notifyDataSetChanged();
        this.view.onAdapterDataChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // An inserted range still refreshes the whole wrapper, not just the range.
        this.view.wrapAdapter.notifyDataSetChanged();
        this.view.onItemInserted(positionStart);
    }
}
