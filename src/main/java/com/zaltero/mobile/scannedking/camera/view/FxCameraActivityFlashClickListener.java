/*
 * Debounced Butter Knife click handler for the flash icon of FxCameraActivity. It casts the
 * clicked view to ImageView with Utils.castParam, which fails naming doClick and doFlash if it is
 * another type, and calls doFlash.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class FxCameraActivityFlashClickListener extends DebouncingOnClickListener {
    final FxCameraActivity_ViewBinding binding;
    final FxCameraActivity activity;

    FxCameraActivityFlashClickListener(FxCameraActivity_ViewBinding binding, FxCameraActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }


    @Override
    public void doClick(View view) {
        activity.doFlash(Utils.castParam(view, "doClick",
                0, "doFlash", 0, ImageView.class));
    }
}
