/*
 * Callback for the QbSdk initialization started by the main activity. When view initialization
 * finishes, it stores the loaded flag under pdfFileInstall. On failure it resets the SDK,
 * reapplies the activity's settings, and starts a download only when TbsDownloader reports that
 * one is needed.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.lantelix.commonlibrary.file.PreferenceHelper;

/**
 * Stores whether the PDF reader kernel loaded; when it did not, resets it and downloads it again.
 */
class PreInitCallbackImpl implements QbSdk.PreInitCallback {
    final MainActivity activity;

    PreInitCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the view-init result is acted on; the core-init notice is ignored.
     */
    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean loaded) {
        // A finishing activity gets no preference write, no toast and no retry.
        if (activity.isFinishing()) {
            return;
        }
        PreferenceHelper.getInstance(activity.getApplicationContext()).putBoolean(IntentKeys.pdfFileInstall, loaded);
        if (loaded) {
            activity.showToast("PDF预览插件下载完成");
        } else {
            QbSdk.reset(activity);
            MainActivity.initTbsSettings();
            if (TbsDownloader.needDownload(activity, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
                TbsDownloader.startDownload(activity);
            }
        }
    }
}
