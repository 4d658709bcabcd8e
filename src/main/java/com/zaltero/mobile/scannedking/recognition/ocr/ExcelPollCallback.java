/*
 * Drives the form-to-spreadsheet step. It handles each request-result response by either polling
 * again or, when the result is ready, downloading the spreadsheet to a fresh file. The caller's
 * callback finally gets a local file path from FormDownloadListener, or an error.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import android.content.Context;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.ocr.model.RecognizeResult;
import com.lantelix.commonlibrary.data.net.download.DownloadManager;

import java.io.File;

class ExcelPollCallback implements OcrManager.RecognitionCallback<RecognizeResult> {
    final OcrManager owner;
    final Context context;
    final String requestId;
    final OcrManager.RecognitionCallback callback;

    ExcelPollCallback(OcrManager owner, Context context, String requestId, OcrManager.RecognitionCallback callback) {
        this.owner = owner;
        this.context = context;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onResult(RecognizeResult result) {
        // 状态不为 3 时一秒后再次查询，否则下载生成的表格
        if (result.getResult().getRetCode() != 3) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.pollFormExcel(context, requestId, callback);
        } else {
            // Once ready, the result text holds the download URL of the generated spreadsheet.
            String url = result.getResult().getData().getText();

            // The whole spreadsheet directory is cleared before each download, so only the newest
            // exported file is kept.
            DocumentImporter.deleteFileOrDirectory(FilePaths.getExcelDir());
            final File file;
            // The file extension comes from the URL: a URL containing ".xlsx" saves as .xlsx, and
            // any other URL saves as .xls.
            if (url.contains(".xlsx")) {
                file = new File(FilePaths.getExcelDir() + FilePaths.buildScanPath(".xlsx"));
            } else {
                file = new File(FilePaths.getExcelDir() + FilePaths.buildScanPath(".xls"));
            }
            DownloadManager.getInstance().download(context, file, url, new FormDownloadListener(this, file));
        }

    }

    @Override
    public void onError(int error, String msg) {
        callback.onError(error, msg);
    }
}
