/*
 * Callback for a recognition that feeds Excel export. On success it stores the result in the
 * item's exportText, persists the item and posts FilterState(true) on the default EventBus. It
 * then starts generateExcel with the result string. On error it shows the message and hides
 * progress.
 */
package com.zaltero.mobile.scannedking.share;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.MessageHelper;

import org.greenrobot.eventbus.EventBus;

final class OcrSaveCallback implements OcrManager.RecognitionCallback<String> {
    final ScanItem item;
    final BaseActivity activity;

    OcrSaveCallback(ScanItem item, BaseActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        this.item.setExportText(result);
        DocumentImporter.updateScanItem(this.item);
        EventBus.getDefault().post(new FilterState(true));
        // The result string is passed in the same argument position where ExcelPollCallback passes
        // its taskId, which starts that polling loop.
        ShareHelper.generateExcel(this.activity, result);
    }

    @Override
    public void onError(int code, String message) {
        MessageHelper.showMessage(this.activity, message);
        this.activity.dismissProgress();
    }
}
