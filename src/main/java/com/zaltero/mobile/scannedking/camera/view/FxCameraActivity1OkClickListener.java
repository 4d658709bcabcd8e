/*
 * Debounced Butter Knife click handler that forwards a tap on the OK icon of FxCameraActivity1, as
 * a plain View, to the activity's doOk.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FxCameraActivity1OkClickListener extends DebouncingOnClickListener {
    final FxCameraActivity1_ViewBinding binding;
    final FxCameraActivity1 activity;

    FxCameraActivity1OkClickListener(FxCameraActivity1_ViewBinding binding, FxCameraActivity1 activity) {
        this.binding = binding;
        this.activity = activity;
    }


    @Override
    public void doClick(View view) {
        activity.doOk(view);
    }
}
