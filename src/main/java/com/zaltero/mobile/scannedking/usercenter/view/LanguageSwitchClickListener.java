/*
 * Switch click handler for one language row that updates the adapter's selection state and reports
 * the change to its OnLanguageCheckedListener.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;

class LanguageSwitchClickListener implements View.OnClickListener {

    final LanguageListAdapter adapter;
    final LanguageListViewHolder holder;
    final int position;

    LanguageSwitchClickListener(LanguageListAdapter adapter, LanguageListViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean checked;
        // isChecked already reflects this click's toggle. For example, with previous 2, checking
        // row 5 calls notifyItemChanged(2) so row 2 rebinds unchecked, and previous becomes 5.
        if (holder.switchLan.isChecked()) {
            adapter.setSelectedPosition(position);
            if (adapter.previousPosition != -1)
                adapter.notifyItemChanged(adapter.previousPosition);
            adapter.previousPosition = position;
            if (adapter.listener == null) return;
            checked = true;
            adapter.listener.onLanguageChecked(position, checked);
        } else {
            // Unchecking clears both positions and reports -1 rather than this row's position.
            adapter.setSelectedPosition(-1);
            adapter.previousPosition = -1;
            if (adapter.listener == null) return;
            checked = false;
            adapter.listener.onLanguageChecked(-1, checked);
        }
    }

}
