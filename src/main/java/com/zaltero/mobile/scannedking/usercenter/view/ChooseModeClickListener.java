/*
 * Debounced click handler on the settings screen that forwards a tap to
 * SettingActivity.doChooseMode; the base class ignores rapid repeat taps before doClick runs.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseModeClickListener extends DebouncingOnClickListener {

    final SettingActivity activity;
    final SettingActivity_ViewBinding binding;

    ChooseModeClickListener(SettingActivity_ViewBinding binding, SettingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.doChooseMode();
    }

}
