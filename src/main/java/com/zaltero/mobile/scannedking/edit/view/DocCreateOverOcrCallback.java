/*
 * Handles the result of text recognition on DocCreateOverActivity. An empty result only shows a
 * toast. Otherwise the recognized text is saved as the remark of the page found at the activity's
 * docPath, a FilterState(true) event is posted, and OcrShowActivity opens with the text, the
 * page's file path and this activity's class name. Success, empty result and error all end by
 * hiding the loading indicator.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.file.StringUtils;

import org.greenrobot.eventbus.EventBus;

class DocCreateOverOcrCallback implements OcrManager.RecognitionCallback<String> {
    final DocCreateOverActivity activity;

    DocCreateOverOcrCallback(DocCreateOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String s) {
        if (StringUtils.isEmpty(s)) {
            activity.showToast("识别内容为空");
        } else {
            // The page is looked up by docPath and updated before the result screen opens.
            ScanItem item = DocumentImporter.findPageByPath(activity.docPath);
            item.setRemark(s);
            DocumentImporter.updateScanItem(item);
            EventBus.getDefault().post(new FilterState(true));
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.ocrRecResult, s);
            bundle.putString(IntentKeys.ocrRecPhoto, item.getFilePath());
            bundle.putString(IntentKeys.ocrRecComeFrom, DocCreateOverActivity.class.getName());
            activity.launchActivity(OcrShowActivity.class, bundle);
        }
        // Runs after either branch, so an empty result still clears the loading indicator.
        activity.hideLoading();
    }

    @Override
    public void onError(int code, String s) {
        activity.showToast(s);
        activity.hideLoading();
    }
}
