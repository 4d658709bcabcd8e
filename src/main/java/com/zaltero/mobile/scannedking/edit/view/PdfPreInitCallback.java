/*
 * Receives the SDK's initialization result for the PDF list screen. Once view init finishes and
 * the activity is still alive, the success value is stored as the plugin-installed flag. Success
 * shows a toast and initializes the reader. Failure resets the SDK, clears the core and restarts
 * the download. The core-init hook has an empty body.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.util.Log;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.lantelix.commonlibrary.file.PreferenceHelper;

class PdfPreInitCallback implements QbSdk.PreInitCallback {
    final PdfListActivity activity;

    PdfPreInitCallback(PdfListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreInitFinished() {

    }

    @Override
    public void onViewInitFinished(boolean b) {
        if (!activity.isFinishing()) {
            Log.e("print", "加载内核是否成功:" + b);
            PreferenceHelper.getInstance(activity.getApplicationContext()).putBoolean(IntentKeys.pdfFileInstall, b);
            if (b) {
                activity.showToast("PDF预览插件下载完成");
                activity.initReader();
            } else {
                QbSdk.reset(activity);
                PdfListActivity.clearTbsCore();
                TbsDownloader.startDownload(activity);
            }
        }
    }
}
