package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding of the page viewer's sign button; it calls doSign.
 */
class SignClickListener extends DebouncingOnClickListener {

    final PicturePageActivity_ViewBinding binding;
    final PicturePageActivity activity;

    SignClickListener(PicturePageActivity_ViewBinding binding, PicturePageActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.doSign(v);
    }
}
