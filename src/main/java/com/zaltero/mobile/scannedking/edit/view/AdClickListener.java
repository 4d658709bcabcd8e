/*
 * Forwards a debounced click to DocCreateOverActivity.doAdClick; the debouncing base class drops
 * repeat taps that arrive before the first click has been handled.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AdClickListener extends DebouncingOnClickListener {
    final DocCreateOverActivity_ViewBinding binding;
    final DocCreateOverActivity activity;

    AdClickListener(DocCreateOverActivity_ViewBinding docCreateOverActivity_ViewBinding, DocCreateOverActivity docCreateOverActivity) {
        super();
        binding = docCreateOverActivity_ViewBinding;
        activity = docCreateOverActivity;
    }

    @Override
    public void doClick(View view) {
        activity.doAdClick();
    }
}
