/*
 * ButterKnife click listener that forwards the clicked view to the picture list activity's
 * doShare; the debouncing base class filters rapid repeat clicks before doClick is reached.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * DoClick listener used by display picture list activity.
 */
class PictureListShareListener extends DebouncingOnClickListener {

    final PictureListActivity_ViewBinding binding;
    final PictureListActivity activity;

    PictureListShareListener(PictureListActivity_ViewBinding binding, PictureListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.doShare(v);
    }
}
