/*
 * Debounced click handler on the settings screen that forwards a tap to
 * SettingActivity.doChooseOcrType; the base class ignores rapid repeat taps before doClick runs.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseOcrTypeClickListener extends DebouncingOnClickListener {

    final SettingActivity activity;
    final SettingActivity_ViewBinding binding;

    ChooseOcrTypeClickListener(SettingActivity_ViewBinding binding, SettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.doChooseOcrType();
    }

}
