/*
 * Switch listener on the settings screen that saves every checked change through
 * AppPreferences.setInitialToAlbum and has no other effect.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.widget.CompoundButton;

import com.zaltero.mobile.scannedking.importer.AppPreferences;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchCompat, boolean isChecked) {
        AppPreferences.getInstance().setInitialToAlbum(activity, isChecked);
    }

}
