/*
 * Switch listener on the settings screen that saves every checked change through
 * AppPreferences.setEditToAlbum and has no other effect.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.widget.CompoundButton;

import com.zaltero.mobile.scannedking.importer.AppPreferences;

class SettingSecondSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingSecondSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchCompatItem, boolean isChecked) {
        AppPreferences.getInstance().setEditToAlbum(activity, isChecked);
    }

}
