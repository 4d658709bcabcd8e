/*
 * Confirm handler for the compress prompt. It starts exportAsZip for the captured items, stores
 * false for IntentKeys.showCompress when the don't-ask box is checked, and then dismisses the
 * dialog.
 */
package com.zaltero.mobile.scannedking.share;

import android.view.View;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import java.util.List;

final class ShareClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final List items;

    ShareClickListener(BaseActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void onClick(View v) {
        // The export starts before the preference write and the dismiss. The checkbox is read
        // after exportAsZip returns.
        ShareHelper.exportAsZip(this.activity, this.items);
        if (ShareHelper.dontAskCheck.isChecked()) {
            PreferenceHelper.getInstance(this.activity).putBoolean(IntentKeys.showCompress, false);
        }
        ShareHelper.confirmDialog.dismiss();
    }
}
