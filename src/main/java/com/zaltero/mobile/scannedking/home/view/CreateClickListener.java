/*
 * Click handler for the label fragment's create control. It passes each accepted click to
 * LabelFragment.doCreate, and the debouncing base class drops rapid repeat clicks before doClick
 * runs.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateClickListener extends DebouncingOnClickListener {
    final LabelFragment_ViewBinding binding;
    final LabelFragment fragment;

    CreateClickListener(LabelFragment_ViewBinding labelFragment_ViewBinding, LabelFragment labelFragment) {
        this.binding = labelFragment_ViewBinding;
        this.fragment = labelFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.doCreate(view);
    }
}
