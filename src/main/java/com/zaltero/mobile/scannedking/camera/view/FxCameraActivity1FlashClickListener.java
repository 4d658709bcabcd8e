/*
 * Debounced Butter Knife click handler for the flash icon of FxCameraActivity1. It casts the
 * clicked view to ImageView with Utils.castParam, which fails naming doClick and doFlash if the
 * view is another type, and passes it to doFlash.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class FxCameraActivity1FlashClickListener extends DebouncingOnClickListener {
    final FxCameraActivity1_ViewBinding binding;
    final FxCameraActivity1 activity;

    FxCameraActivity1FlashClickListener(FxCameraActivity1_ViewBinding binding, FxCameraActivity1 activity) {
        this.binding = binding;
        this.activity = activity;
    }


    @Override
    public void doClick(View view) {
        activity.doFlash(Utils.castParam(view, "doClick",
                0, "doFlash", 0, ImageView.class));
    }
}
