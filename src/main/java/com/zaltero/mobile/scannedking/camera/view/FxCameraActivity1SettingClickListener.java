/*
 * Debounced Butter Knife click handler for the settings icon of FxCameraActivity1. It casts the
 * clicked view to ImageView with Utils.castParam, which fails naming doClick and doSetting if the
 * view is another type, then calls doSetting.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class FxCameraActivity1SettingClickListener extends DebouncingOnClickListener {
    final FxCameraActivity1_ViewBinding binding;
    final FxCameraActivity1 activity;

    FxCameraActivity1SettingClickListener(FxCameraActivity1_ViewBinding binding, FxCameraActivity1 activity) {
        this.binding = binding;
        this.activity = activity;
    }


    @Override
    public void doClick(View view) {
        activity.doSetting(Utils.castParam(view, "doClick",
                0, "doSetting", 0, ImageView.class));
    }
}
