package com.zaltero.mobile.scannedking.edit.view;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.file.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * OCR result of the page shown in the page viewer: the text is kept as the page's remark (which
 * later offers "view" or "recognize again") and then shown.
 */
class OcrResultHandler implements OcrManager.RecognitionCallback<String> {
    final PicturePageActivity activity;
    final ScanItem scanItem;

    OcrResultHandler(PicturePageActivity activity, ScanItem scanItem) {
        this.activity = activity;
        this.scanItem = scanItem;
    }

    @Override
    public void onResult(String s) {
        // An empty or null result is not stored, so the page keeps its earlier remark. Loading
        // ends here because openOcrResult is not reached.
        if (StringUtils.isEmpty(s)) {
            activity.showToast("识别内容为空");
            activity.hideLoading();
            return;
        }
        // The remark is saved first. Then FilterState is posted, and then the result opens.
        scanItem.setRemark(s);
        DocumentImporter.updateScanItem(scanItem);
        EventBus.getDefault().post(new FilterState(true));
        activity.openOcrResult(scanItem);
    }

    @Override
    public void onError(int code, String s) {
        // The message is shown as given, and loading ends.
        activity.showToast(s);
        activity.hideLoading();
    }
}
