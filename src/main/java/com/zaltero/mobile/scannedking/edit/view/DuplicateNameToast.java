/*
 * Runnable that shows a duplicate-name toast using the activity's application context rather than
 * the activity itself.
 */
package com.zaltero.mobile.scannedking.edit.view;

import com.lantelix.commonlibrary.file.MessageHelper;

class DuplicateNameToast implements Runnable {
    final DocChooseActivity activity;

    DuplicateNameToast(DocChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MessageHelper.showToast(activity.getApplicationContext(), "与现有文件重名");
    }
}
