/*
 * Presenter for the app update flow. checkUpdate asks UpdateChecker for the latest release, and
 * UpdateCheckCallback handles the reply. installOrDownload then installs an APK already at the
 * shared path if its MD5 matches, or else fetches it. Forced updates download through
 * DownLoadService; others download in-process through DownloadManager, with progress reported by
 * DownloadCallback.
 */
package com.zaltero.mobile.scannedking.upgrade.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltero.mobile.scannedking.appupdate.DownLoadService;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.zaltero.mobile.scannedking.update.check.UpdateCheckListener;
import com.zaltero.mobile.scannedking.update.check.UpdateChecker;
import com.zaltero.mobile.scannedking.usercenter.view.UpdateView;
import com.lantelix.commonlibrary.data.net.download.DownloadManager;
import com.lantelix.commonlibrary.file.AppUtils;
import com.lantelix.commonlibrary.file.Md5Utils;
import com.lantelix.commonlibrary.presenter.BasePresenter;

import java.io.File;

public class UpdatePresenter<T extends UpdateView> extends BasePresenter<T> {

    UpdateCheckListener updateChecker = new UpdateChecker();

    public void startDownloadService(Context context, UpdateEntity entity) {
        // The service receives only the download URL and the MD5, passed as intent extras.
        Intent intent = new Intent(context, DownLoadService.class);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.downloadUrl, entity.downurl);
        bundle.putString(IntentKeys.md5Str, entity.md5Str);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public void downloadApk(Context context, UpdateEntity entity, File apkFile) {
        // The download still starts when the view is detached; only the progress display is
        // skipped.
        if (viewRef.get() != null) {
            viewRef.get().showDownloadProgress();
        }
        DownloadManager.getInstance().download(context, apkFile, entity.downurl,
                new DownloadCallback(this, apkFile, entity, context)
        );
    }

    public void checkUpdate() {

        // No check runs unless there is a view to show its result.
        if (viewRef.get() == null || updateChecker == null) {
            return;
        }

        // A check is refused while a download is running, and the view is told why.
        if (DownloadManager.getInstance().isDownloading()) {
            viewRef.get().showError("正在下载中");
            return;
        }

        // UpdateCheckCallback ends this loading state by calling dismissProgress.
        viewRef.get().showLoading();
        updateChecker.checkUpdate(new UpdateCheckCallback(this));
    }

    public void installOrDownload(Context context, UpdateEntity updateEntity) {
        String path = FilePaths.getApkPath();
        File apkFile = new File(path);
        // A stored APK is reused only if it exists and its MD5 equals the update record's value;
        // otherwise it is fetched again.
        if (apkFile.exists() && Md5Utils.getFileMd5(apkFile).equals(updateEntity.md5Str)) {
            AppUtils.installApk(context, apkFile, "com.zaltero.mobile.scannedking.fileprovider");
            // For a non-forced update, the dialog is shown again after the installer is launched.
            if (updateEntity.isForceUpdate == IntentKeys.countBase) {
                if (viewRef.get() != null) {
                    viewRef.get().showUpdateDialog(false, false, updateEntity);
                }
            }
        } else {
            // Forced updates download in the service; other updates download here, with progress
            // shown in the view.
            if (updateEntity.isForceUpdate == IntentKeys.defaultOne) {
                startDownloadService(context, updateEntity);
            } else {
                downloadApk(context, updateEntity, apkFile);
            }
        }
    }
}
