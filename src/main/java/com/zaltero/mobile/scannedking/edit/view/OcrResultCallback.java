/*
 * Handles the result of a text recognition request started from the edit screen. An empty result
 * shows a toast. Any other result is packed with the activity's document context and opened in the
 * OCR display activity. Every outcome, including errors, ends by dismissing the progress
 * indicator.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.file.StringUtils;

class OcrResultCallback implements OcrManager.RecognitionCallback<String> {

    final EditActivity activity;
    /**
     * Sent to the next screen under the OCR photo key, separate from the recognized string s.
     */
    final String recognizedText;

    OcrResultCallback(EditActivity activity, String recognizedText) {
        this.activity = activity;
        this.recognizedText = recognizedText;
    }

    @Override
    public void onResult(String s) {
        if (StringUtils.isEmpty(s)) {
            activity.showToast("识别内容为空");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.takePhotoDirPath, activity.imagePath);
            bundle.putString(IntentKeys.takePhotoDirEndName, activity.imageName);
            bundle.putString(IntentKeys.editPhotoComeFrom, activity.sourceActivityName);
            bundle.putString(IntentKeys.takePhotoComeFrom, activity.sourcePageName);
            bundle.putLong(IntentKeys.docId, activity.docId);
            bundle.putString(IntentKeys.ocrRecResult, s);
            bundle.putString(IntentKeys.ocrRecPhoto, recognizedText);
            bundle.putString(IntentKeys.ocrRecComeFrom, EditActivity.class.getName());
            activity.launchActivity(OcrShowActivity.class, bundle);
        }
        // Runs after both branches, so progress is dismissed whether the result was empty or not.
        activity.dismissProgress();
    }

    @Override
    public void onError(int i, String s) {
        activity.showToast(s);
        activity.dismissProgress();
    }
}
