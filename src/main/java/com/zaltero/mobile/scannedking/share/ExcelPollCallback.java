/*
 * Callback for one Excel-conversion status check. While the returned code is not 3 it keeps
 * polling by calling generateExcel again with the same task id. A finished result with data is
 * handed to saveExcel. A finished result without data, or an error, shows a message and hides the
 * progress view.
 */
package com.zaltero.mobile.scannedking.share;

import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.zaltero.mobile.scannedking.ocr.model.RecognizeResult;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.MessageHelper;

final class ExcelPollCallback implements OcrManager.RecognitionCallback<RecognizeResult> {
    final BaseActivity activity;
    final String taskId;

    ExcelPollCallback(BaseActivity activity, String taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public void onResult(RecognizeResult result) {
        // any status other than 3 means the conversion is still running: wait and poll again
        if (result.getResult().getRetCode() != 3) {
            // The loading text is refreshed on every poll, so it stays visible until a terminal
            // branch dismisses the progress.
            this.activity.showLoading("Excel正在生成...");
            try {
                // Blocks whatever thread delivers this callback for one second before the next
                // request, which spaces polls about a second apart. An interruption is only
                // logged, and polling still continues.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ShareHelper.generateExcel(this.activity, this.taskId);
        } else if (result.getResult().getData() != null) {
            ShareHelper.saveExcel(this.activity, result.getResult().getData().getText());
        } else {
            MessageHelper.showMessage(this.activity, "Excel转换失败");
            this.activity.dismissProgress();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Shows the message exactly as supplied and hides progress. No retry is attempted.
        MessageHelper.showMessage(this.activity, message);
        this.activity.dismissProgress();
    }
}
