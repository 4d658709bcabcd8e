/*
 * Runs an APK update download as an IntentService request, so onHandleIntent executes on a worker
 * thread, one intent at a time. It reads the URL and expected MD5 from the intent extras, shows a
 * progress notification, and passes the download to DownloadManager with an ApkDownloadListener
 * that later verifies, installs or discards the file.
 */
package com.zaltero.mobile.scannedking.appupdate;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.data.net.download.DownloadManager;
import com.lantelix.commonlibrary.file.NotificationHelper;

import java.io.File;

public class DownLoadService extends IntentService {
    /**
     * Must stay 1, because ApkDownloadListener updates and cancels the notification using that
     * literal id.
     */
    private final int notifyId;

    public DownLoadService() {
        super("DownLoadService");
        notifyId = 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 执行下载操作
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onHandleIntent(Intent intent) {
        String downloadUrl = intent.getExtras().getString(IntentKeys.downloadUrl);
        String md5Str = intent.getExtras().getString(IntentKeys.md5Str);
        // Every request writes to the same fixed path from FilePaths.getApkPath.
        String apkFilePath = FilePaths.getApkPath();
        File apkFile = new File(apkFilePath);
        NotificationHelper.getInstance().showNotification(getApplicationContext(), notifyId, R.mipmap.notification_icon, "download", "下载", "正在下载",
                "为您加载中,请稍后");
        DownloadManager.getInstance().download(this, apkFile, downloadUrl, new ApkDownloadListener(this, apkFile, md5Str));
    }
}
