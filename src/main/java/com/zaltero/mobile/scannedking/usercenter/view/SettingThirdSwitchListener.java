/*
 * Switch listener on the settings screen that saves every checked change through
 * AppPreferences.setLaunchToShoot and has no other effect.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.widget.CompoundButton;

import com.zaltero.mobile.scannedking.importer.AppPreferences;

class SettingThirdSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingThirdSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchCompatItem, boolean isChecked) {
        AppPreferences.getInstance().setLaunchToShoot(activity, isChecked);
    }

}
