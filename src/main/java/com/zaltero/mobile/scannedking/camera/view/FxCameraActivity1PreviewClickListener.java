/*
 * Debounced Butter Knife click handler that forwards a tap on the preview thumbnail of
 * FxCameraActivity1, as a plain View, to the activity's doPreview.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FxCameraActivity1PreviewClickListener extends DebouncingOnClickListener {
    final FxCameraActivity1_ViewBinding binding;
    final FxCameraActivity1 activity;

    FxCameraActivity1PreviewClickListener(FxCameraActivity1_ViewBinding binding, FxCameraActivity1 activity) {
        this.binding = binding;
        this.activity = activity;
    }


    @Override
    public void doClick(View view) {
        activity.doPreview(view);
    }
}
