/*
 * Confirm handler for the splash screen's privacy dialog. It stores in preferences that the dialog
 * was accepted and that the first-install state is over, then dismisses the dialog.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class PrivacyAgreeDialogListener implements CommonAlertDialog.OnConfirmListener {
    final SplashActivity activity;
    final CommonAlertDialog dialog;

    PrivacyAgreeDialogListener(SplashActivity splashActivity, CommonAlertDialog builder) {
        this.activity = splashActivity;
        this.dialog = builder;
    }

    @Override
    public void onConfirm() {
        // Both values are written before the dialog is dismissed, so they are saved even though
        // this handler does nothing further.
        PreferenceHelper.getInstance(activity).putBoolean(IntentKeys.firstDialogInstall, true);
        PreferenceHelper.getInstance(activity).putBoolean(IntentKeys.firstInstall, false);//开屏
        dialog.dismiss();
    }
}
