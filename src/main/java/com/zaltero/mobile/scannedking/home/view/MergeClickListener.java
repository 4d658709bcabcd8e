/*
 * Passes a debounced click on the main fragment's merge control to doMerge with the clicked view.
 * Taps repeated inside the debounce window are dropped by the base class.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MergeClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    MergeClickListener(MainFragment_ViewBinding mainFragment_ViewBinding, MainFragment mainFragment) {
        this.binding = mainFragment_ViewBinding;
        this.fragment = mainFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.doMerge(view);
    }
}
