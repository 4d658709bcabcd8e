/*
 * Tracks the reader core's download and install for the PDF list screen, logging progress. A
 * download result other than 100 clears the installed flag, resets the SDK and clears the core,
 * then restarts the download only when the downloader reports one is needed. An install result of
 * 200 or 232 sets the flag and posts a reader check to the UI thread; any other result resets and
 * restarts the download.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.util.Log;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.lantelix.commonlibrary.file.PreferenceHelper;

class PdfTbsListener implements TbsListener {
    final PdfListActivity activity;

    PdfTbsListener(PdfListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadFinish(int i) {
        // Once the activity is finishing, nothing is done, logging included.
        if (!activity.isFinishing()) {
            if (i != 100) {
                //PDF插件未下载
                PreferenceHelper.getInstance(activity).putBoolean(IntentKeys.pdfFileInstall, false);
                QbSdk.reset(activity);
                PdfListActivity.clearTbsCore();
                if (TbsDownloader.needDownload(activity, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
                    TbsDownloader.startDownload(activity);
                }
            }
            Log.e("print", i + "内核下载完成");
        }
    }

    @Override
    public void onDownloadProgress(int i) {
        Log.e("print", "   内核下载进度:" + i);
    }

    @Override
    public void onInstallFinish(int i) {
        Log.e("print", i + "内核安装完成");
        if (i == 200 || i == 232) {
            PreferenceHelper.getInstance(activity).putBoolean(IntentKeys.pdfFileInstall, true);
            // initReader works on views, so it is posted with runOnUiThread; the checker rechecks
            // isFinishing when it runs.
            activity.runOnUiThread(new PdfDownloadChecker(this));
        } else {
            QbSdk.reset(activity);
            PdfListActivity.clearTbsCore();
            TbsDownloader.startDownload(activity);
        }
    }
}
