/*
 * Butter Knife click handler that forwards each click to the edit activity's doIvFullCrop. The
 * debouncing base class drops rapid repeat clicks before doClick is reached.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditFullCropClickListener extends DebouncingOnClickListener {
    final EditActivity_ViewBinding binding;
    final EditActivity activity;

    EditFullCropClickListener(EditActivity_ViewBinding binding, EditActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.doIvFullCrop();
    }
}
