/*
 * Long-press handler for one document row. In normal mode it selects the row's document and then
 * calls the adapter's long-click listener. In select mode it returns false and leaves selection to
 * the tap handler.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

class DocLongClickListener implements View.OnLongClickListener {
    final DocListAdapter adapter;
    final int position;

    DocLongClickListener(DocListAdapter docListAdapter, int position) {
        this.adapter = docListAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the press unconsumed, so select mode changes selection only
        // through taps.
        if (adapter.mode == adapter.modeSelect) {
            return false;
        }
        adapter.selectDoc(adapter.docs.get(position));
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(view, position);
        }
        // The long press is consumed, so no click follows to deselect the document again.
        return true;
    }
}
