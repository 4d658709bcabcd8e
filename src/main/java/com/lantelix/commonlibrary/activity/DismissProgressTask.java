/*
 * Closes the activity's loading dialog when it is showing and drops it, so the next
 * ShowProgressTask builds a new one; a dialog that exists but is hidden is left alone.
 */
package com.lantelix.commonlibrary.activity;

/**
 * 关闭进度条
 */
class DismissProgressTask implements Runnable {

    final BaseActivity activity;

    DismissProgressTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
