/*
 * Checks an APK once its download finishes and either hands it to the installer or discards it.
 * onComplete accepts the file only if its MD5 equals the expected value and its package name and
 * signatures match the running app; otherwise it deletes the file and reports through onError.
 * Progress and failure both drive the notification with id 1, which is the same id DownLoadService
 * uses to show it, so the two must stay in step.
 */
package com.zaltero.mobile.scannedking.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lantelix.commonlibrary.data.net.download.DownloadListener;
import com.lantelix.commonlibrary.file.ApkInstaller;
import com.lantelix.commonlibrary.file.Md5Utils;
import com.lantelix.commonlibrary.file.NotificationHelper;

import java.io.File;
import java.util.Arrays;

class ApkDownloadListener implements DownloadListener {
    final DownLoadService service;
    final File apkFile;
    final String expectedMd5;

    ApkDownloadListener(DownLoadService service, File apkFile, String md5Str) {
        this.service = service;
        this.apkFile = apkFile;
        this.expectedMd5 = md5Str;
    }

    @Override
    public void onComplete() {
        String currentMd5 = Md5Utils.getFileMd5(apkFile);
        // Both checks must pass; a null expectedMd5 makes equals return false, so the file is
        // deleted and onError runs.
        if (currentMd5.equals(expectedMd5) && isSignedLikeInstalledApp()) {
            ApkInstaller.install(service.getApplicationContext(), apkFile, "com.zaltero.mobile.scannedking.fileprovider");
            NotificationHelper.getInstance().cancelNotification(1);
        } else {
            if (apkFile.exists()) {
                apkFile.delete();
            }
            onError("下载的包发生错误，请重新下载");
        }
    }

    private boolean isSignedLikeInstalledApp() {
        Context context = service.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        // GET_SIGNATURES is needed for PackageInfo.signatures to be filled in; an archive the
        // package manager cannot parse gives null here, which counts as a failed check.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so the
            // lengths and every entry must match.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onError(String err) {
        NotificationHelper.getInstance().cancelNotification(1);
    }

    @Override
    public void onProgress(int progress) {
        NotificationHelper.getInstance().updateProgress(1,String.valueOf(progress));
    }
}
