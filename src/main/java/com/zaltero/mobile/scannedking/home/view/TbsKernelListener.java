/*
 * Handles TBS kernel download and install callbacks for MainActivity. Progress and results are
 * only logged, with two exceptions. A download result other than 100, or an install result other
 * than 200 or 232, resets QbSdk, applies MainActivity's TBS settings again and starts a new
 * download when TbsDownloader says one is needed. Install results 200 and 232 store true under
 * pdfFileInstall in the preferences.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.util.Log;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.lantelix.commonlibrary.file.PreferenceHelper;

class TbsKernelListener implements TbsListener {
    final MainActivity activity;

    TbsKernelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadProgress(int progress) {
        Log.e("print", "   内核下载进度:" + progress);
    }

    @Override
    public void onDownloadFinish(int code) {
        // There is no retry once the activity is finishing, but the result is still logged.
        if (!activity.isFinishing()) {
            if (code != 100) {
                QbSdk.reset(activity);
                MainActivity.initTbsSettings();
                if (TbsDownloader.needDownload(activity, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
                    TbsDownloader.startDownload(activity);
                }
            }
        }
        Log.e("print", code + "main内核下载完成");
    }

    @Override
    public void onInstallFinish(int code) {
        Log.e("print", code + "内核安装完成");
        if (code == 200 || code == 232) {
            PreferenceHelper.getInstance(activity).putBoolean(IntentKeys.pdfFileInstall, true);
        } else {
            QbSdk.reset(activity);
            MainActivity.initTbsSettings();
            if (TbsDownloader.needDownload(activity, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
                TbsDownloader.startDownload(activity);
            }
        }
    }
}
