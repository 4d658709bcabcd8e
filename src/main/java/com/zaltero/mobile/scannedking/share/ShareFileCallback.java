/*
 * Completion listener that shares the given file through FileShareUtil once the download finishes.
 * It passes the app's file-provider authority string and hides progress. Progress updates are
 * ignored, and an error shows its message and hides progress.
 */
package com.zaltero.mobile.scannedking.share;

import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.data.net.download.DownloadListener;
import com.lantelix.commonlibrary.file.FileShareUtil;
import com.lantelix.commonlibrary.file.MessageHelper;

import java.io.File;

final class ShareFileCallback implements DownloadListener {
    final File file;
    final BaseActivity activity;

    ShareFileCallback(BaseActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onComplete() {
        // The file is shared by path only after completion, so the transfer has finished writing
        // it.
        FileShareUtil.shareFile(this.activity, this.file.getPath(), "com.zaltero.mobile.scannedking.fileprovider");
        this.activity.dismissProgress();
    }

    @Override
    public void onError(String error) {
        MessageHelper.showMessage(this.activity, error);
        this.activity.dismissProgress();
    }
}
