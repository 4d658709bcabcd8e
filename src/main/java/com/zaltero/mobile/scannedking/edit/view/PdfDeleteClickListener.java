/*
 * Butter Knife click handler that passes the clicked view to the PDF list activity's doDelete. The
 * debouncing base class drops rapid repeat clicks.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PdfDeleteClickListener extends DebouncingOnClickListener {
    final PdfListActivity_ViewBinding binding;
    final PdfListActivity activity;

    PdfDeleteClickListener(PdfListActivity_ViewBinding binding, PdfListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.doDelete(view);
    }
}
