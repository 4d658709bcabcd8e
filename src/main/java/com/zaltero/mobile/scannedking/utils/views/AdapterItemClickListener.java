/*
 * Turns a tap on a picker label into a scroll. The label's tag holds its view holder, and that
 * holder's item position, less one, is passed to the adapter's locator to move to.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.view.View;

/**
 * Item点击事件
 */
class AdapterItemClickListener implements View.OnClickListener {

    final TextPickerAdapter.TextItemViewHolder viewHolder;
    final TextPickerAdapter adapter;

    AdapterItemClickListener(TextPickerAdapter.TextItemViewHolder textItemViewHolder, TextPickerAdapter textPickerAdapter) {
        this.viewHolder = textItemViewHolder;
        this.adapter = textPickerAdapter;
    }


    @Override
    public void onClick(View view) {
        TextPickerAdapter.TextItemViewHolder tag = (TextPickerAdapter.TextItemViewHolder) view.getTag();
        int childAdapterPosition = this.adapter.locator.getChildAdapterPosition(tag.itemView) - 1;
        this.adapter.locator.moveToPosition(childAdapterPosition);
    }
}
