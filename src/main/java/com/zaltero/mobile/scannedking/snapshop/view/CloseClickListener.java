/*
 * Debounced click handler for the close button. The view binding wires it in, and a click calls
 * SnapShopActivity.doClose, which finishes the activity with its close animation.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {

    final SnapShopActivity_ViewBinding binding;
    final SnapShopActivity activity;

    CloseClickListener(SnapShopActivity_ViewBinding target, SnapShopActivity activity) {
        this.binding = target;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.doClose(view);
    }
}
