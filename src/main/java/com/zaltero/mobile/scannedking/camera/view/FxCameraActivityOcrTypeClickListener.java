/*
 * Debounced Butter Knife click handler that forwards a tap on the OCR type label of
 * FxCameraActivity, as a plain View, to doChooseOcrType.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FxCameraActivityOcrTypeClickListener extends DebouncingOnClickListener {
    final FxCameraActivity_ViewBinding binding;
    final FxCameraActivity activity;

    FxCameraActivityOcrTypeClickListener(FxCameraActivity_ViewBinding binding, FxCameraActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }


    @Override
    public void doClick(View view) {
        activity.doChooseOcrType(view);
    }
}
