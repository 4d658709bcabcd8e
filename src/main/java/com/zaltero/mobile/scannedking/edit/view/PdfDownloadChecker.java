/*
 * Runnable posted to the UI thread once the reader core installs. It initializes the PDF reader
 * only while the activity is not finishing, and logs which case applied.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.util.Log;

class PdfDownloadChecker implements Runnable {
    final PdfTbsListener listener;

    PdfDownloadChecker(PdfTbsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.isFinishing()) {
            Log.e("print", "已关闭");
        } else {
            listener.activity.initReader();
            Log.e("print", "未关闭");
        }
    }
}
