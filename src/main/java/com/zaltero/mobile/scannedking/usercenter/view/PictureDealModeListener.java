/*
 * Handles a choice in PictureDealModeDialog by widening the int mode to long, saving it in
 * AppPreferences, then mirroring it in SettingActivity.dealMode and the displayed text.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import com.zaltero.mobile.scannedking.fxutils.dialog.PictureDealModeDialog;
import com.zaltero.mobile.scannedking.importer.AppPreferences;

class PictureDealModeListener implements PictureDealModeDialog.OnModeSelectedListener {

    final SettingActivity activity;

    PictureDealModeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeSelected(int mode) {
        AppPreferences.getInstance().setPicDealMode(activity, (long) mode);
        activity.dealMode = (long) mode;
        activity.updateModeText((long) mode);
    }

}
