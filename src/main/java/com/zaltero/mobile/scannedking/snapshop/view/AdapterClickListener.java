/*
 * Click handler for one product row that forwards the row's bound position to the adapter's item
 * callback. The callback is read at click time, so it may be set after the rows are bound. If it
 * is null, the click is ignored.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import android.view.View;

class AdapterClickListener implements View.OnClickListener {

    final GoodListAdapter adapter;
    final int position;

    AdapterClickListener(GoodListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        GoodListAdapter.ItemClickCallback itemClickListener = adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }
}
