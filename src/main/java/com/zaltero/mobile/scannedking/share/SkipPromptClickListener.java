/*
 * Dismiss handler for the compress prompt that skips the export. If the dialog is showing, it
 * stores false for IntentKeys.showCompress when the don't-ask box is checked, then dismisses the
 * dialog.
 */
package com.zaltero.mobile.scannedking.share;

import android.view.View;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.PreferenceHelper;

final class SkipPromptClickListener implements View.OnClickListener {
    final BaseActivity activity;

    SkipPromptClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the dialog is no longer showing, the click does nothing, including the preference
        // write.
        if (ShareHelper.confirmDialog.isShowing()) {
            if (ShareHelper.dontAskCheck.isChecked()) {
                PreferenceHelper.getInstance(this.activity).putBoolean(IntentKeys.showCompress, false);
            }
            ShareHelper.confirmDialog.dismiss();
        }
    }
}
