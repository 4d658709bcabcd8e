/*
 * Passes a debounced click on the main fragment's label control to doLabel with the clicked view.
 * Taps repeated inside the debounce window are dropped by the base class.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LabelClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    LabelClickListener(MainFragment_ViewBinding mainFragment_ViewBinding, MainFragment mainFragment) {
        this.binding = mainFragment_ViewBinding;
        this.fragment = mainFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.doLabel(view);
    }
}
