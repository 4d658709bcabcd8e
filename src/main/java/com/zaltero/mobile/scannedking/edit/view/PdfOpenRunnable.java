/*
 * Opens a file in the activity's embedded reader view, behind a write-storage permission request.
 * A stored preference flag records whether the reader plugin has worked before. On the first run a
 * Wi-Fi connection is required, download progress is shown and the file type is pre-opened; later
 * runs pre-open directly. When pre-opening fails, the SDK is reset, the cached core cleared and a
 * new core download started. When it succeeds, the file is opened and the flag set.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.lantelix.commonlibrary.file.DeviceUtils;
import com.lantelix.commonlibrary.file.PermissionHelper;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import java.io.File;

class PdfOpenRunnable implements Runnable {
    final PdfListActivity activity;
    final File file;

    PdfOpenRunnable(PdfListActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        // The lambda goes to PermissionHelper with the write-storage permission and the title,
        // message and button strings; all reading work lives inside it.
        PermissionHelper.requestPermissions(activity, () -> {
            Bundle bundle = new Bundle();
            // The reader receives the file's full path plus the document directory as its
            // temporary directory.
            bundle.putString("filePath", file.toString());
            bundle.putString("tempPath", FilePaths.getDocDir());
            // Without a reader view, nothing is opened or downloaded.
            if (activity.tbsReaderView != null) {
                boolean preOpen = PreferenceHelper.getInstance(activity.getApplicationContext()).getBoolean(IntentKeys.pdfFileInstall, false);
                // The flag defaults to false, so a fresh install takes this first-time branch.
                if (!preOpen) {
                    if (!DeviceUtils.isWifiConnected(activity)) {
                        Log.e("tbs", "无wifi");
                        // Off Wi-Fi, the user gets a dialog instead of a plugin download.
                        activity.showNonWifiDialog();
                    } else {
                        activity.showDownloadProgress();
                        // The extension is derived from the full path string and tells preOpen
                        // which file type to prepare.
                        Boolean result = activity.tbsReaderView.preOpen(FileTypeUtils.getFileExtension(file.toString()), false);
                        // If preOpen fails on this first-time path, the core download is started
                        // while the download progress stays shown.
                        if (!result) {
                            QbSdk.reset(activity);
                            PdfListActivity.clearTbsCore();
                            TbsDownloader.startDownload(activity);
                            return;
                        }
                        activity.tbsReaderView.openFile(bundle);
                        // Set only after a successful open, so later calls skip the Wi-Fi check.
                        PreferenceHelper.getInstance(activity.getApplicationContext()).putBoolean(IntentKeys.pdfFileInstall, true);
                    }
                } else {
                    // Later runs skip the Wi-Fi check and pre-open right away.
                    boolean result = activity.tbsReaderView.preOpen(FileTypeUtils.getFileExtension(file.toString()), false);
                    if (result) {
                        activity.tbsReaderView.openFile(bundle);
                        PreferenceHelper.getInstance(activity.getApplicationContext()).putBoolean(IntentKeys.pdfFileInstall, true);
                    } else {
                        //PDF插件未下载
                        QbSdk.reset(activity);
                        PdfListActivity.clearTbsCore();
                        TbsDownloader.startDownload(activity);
                        // On this path, progress is shown after the download has been started.
                        activity.showDownloadProgress();
                    }
                }
            }
        }, activity.getString(R.string.storage_permission_title), activity.getString(R.string.storage_permission_message), activity.getString(R.string.label_ok), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
