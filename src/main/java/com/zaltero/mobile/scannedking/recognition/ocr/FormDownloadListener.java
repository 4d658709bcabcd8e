/*
 * Reports the end of a spreadsheet download to the waiting callback: the local file path on
 * success, or the download error as ERROR_GENERIC. Progress updates are ignored.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import com.lantelix.commonlibrary.data.net.download.DownloadListener;

import java.io.File;

class FormDownloadListener implements DownloadListener {
    final ExcelPollCallback owner;
    final File file;

    FormDownloadListener(ExcelPollCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onComplete() {
        owner.callback.onResult(file.getPath());
    }

    @Override
    public void onError(String error) {
        owner.callback.onError(OcrManager.ERROR_GENERIC, error);
    }
}
