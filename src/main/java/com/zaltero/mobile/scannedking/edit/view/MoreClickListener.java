package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding of the page viewer's more button; it calls doMore.
 */
class MoreClickListener extends DebouncingOnClickListener {

    final PicturePageActivity_ViewBinding binding;
    final PicturePageActivity activity;

    MoreClickListener(PicturePageActivity_ViewBinding binding, PicturePageActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.doMore(v);
    }
}
