/*
 * Cancel handler for the sharing progress dialog. If an upload subscription is active it disposes
 * that one. Otherwise it disposes any pending request and stops the queued poll task. In both
 * cases it stops the progress ticker and resets both sharing flags.
 */
package com.zaltero.mobile.scannedking.share;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (ShareHelper.uploadSubscription == null || ShareHelper.uploadSubscription.isDisposed()) {
            if (ShareHelper.requestSubscription != null && !ShareHelper.requestSubscription.isDisposed()) {
                ShareHelper.requestSubscription.dispose();
            }
            ShareHelper.loadingDialog.dismiss();
            ShareHelper.handler.removeCallbacks(ShareHelper.pollTask);
        } else {
            ShareHelper.uploadSubscription.dispose();
            ShareHelper.loadingDialog.dismiss();
        }
        // Runs on both branches so the percentage ticker stops however the cancel happens.
        ShareHelper.handler.removeCallbacks(ShareHelper.progressTick);
        ShareHelper.isSharing = false;
        ShareHelper.txtMode = false;
    }
}
