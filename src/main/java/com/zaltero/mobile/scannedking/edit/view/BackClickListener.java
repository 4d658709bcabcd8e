/*
 * Forwards a debounced click to AdjustFragment.doBack; the base class drops repeat taps that
 * arrive before the first one is handled.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final AdjustFragment fragment;
    final AdjustFragment_ViewBinding binding;

    BackClickListener(AdjustFragment_ViewBinding adjustFragment_ViewBinding, AdjustFragment adjustFragment) {
        super();
        binding = adjustFragment_ViewBinding;
        fragment = adjustFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.doBack();
    }
}
