/*
 * Download listener for in-app APK updates started by UpdatePresenter.downloadApk. Progress and
 * errors go to the UpdateView, but only while it is still attached. On completion, the file's MD5
 * is checked against the update record off the main thread. A match installs the APK; a mismatch
 * deletes the file and reports an error. Either way, the non-forced update dialog is shown again
 * afterwards.
 */
package com.zaltero.mobile.scannedking.upgrade.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.zaltero.mobile.scannedking.usercenter.view.UpdateView;
import com.lantelix.commonlibrary.data.net.download.DownloadListener;
import com.lantelix.commonlibrary.file.AppUtils;
import com.lantelix.commonlibrary.file.Md5Utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

class DownloadCallback implements DownloadListener {

    final UpdatePresenter presenter;
    final File apkFile;
    final UpdateEntity entity;
    final Context context;

    DownloadCallback(UpdatePresenter presenter, File apkFile, UpdateEntity entity, Context context) {
        this.presenter = presenter;
        this.apkFile = apkFile;
        this.entity = entity;
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onComplete() {
        File file = apkFile;
        UpdateEntity entity = this.entity;
        // Hashing reads the whole file, so it runs on an io thread; the result is observed on the
        // main thread, where the view is touched.
        Flowable.create((FlowableEmitter<Boolean> emitter) -> {
            boolean isSame;
            if (!Md5Utils.getFileMd5(file).equals(entity.md5Str)) {
                // A file that fails the check is deleted, so it does not remain at the APK path.
                if (file.exists()) {
                    file.delete();
                }
                isSame = false;
            } else {
                isSame = true;
            }
            emitter.onNext(isSame);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) aBoolean -> {
            if (aBoolean) {
                // The authority must match the app's FileProvider declaration for the installer to
                // be granted the file.
                AppUtils.installApk(context, apkFile, "com.zaltero.mobile.scannedking.fileprovider");
                if (presenter.viewRef.get() != null) {
                    ((UpdateView) presenter.viewRef.get()).finishDownload();
                }
            } else {
                // Reuses onError, so the view both shows the message and leaves the download
                // state.
                onError("下载的包发生错误，请重新下载");
            }
            // Runs for both outcomes, reopening the dialog in non-forced mode.
            if (presenter.viewRef.get() != null) {
                ((UpdateView) presenter.viewRef.get()).showUpdateDialog(false, false, entity);
            }
        });
    }

    @Override
    public void onError(String e) {
        // The view is held weakly by the presenter and may be gone, so every view call checks it
        // first.
        if (presenter.viewRef.get() != null) {
            ((UpdateView) presenter.viewRef.get()).showError(e);
            ((UpdateView) presenter.viewRef.get()).finishDownload();
        }
    }

    @Override
    public void onProgress(int progress) {
        // Progress reaches the view as a string.
        if (presenter.viewRef.get() != null) {
            ((UpdateView) presenter.viewRef.get()).updateProgress(String.valueOf(progress));
        }
    }
}
