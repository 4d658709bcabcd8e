/*
 * Receives the OCR recognition outcome for OcrLanguageActivity: on success it saves the text and
 * moves on to OcrShowActivity; on error it shows the message and stays.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.file.PreferenceHelper;

class OcrResultCallback implements OcrManager.RecognitionCallback<String> {

    final OcrLanguageActivity activity;

    OcrResultCallback(OcrLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // The result is added to the launching intent's extras when they exist. With no extras,
        // data is null, and only the saved preference carries the text.
        Bundle data = activity.getIntent().getExtras();
        if (data != null) {
            data.putString(IntentKeys.ocrRecResult, result);
        }
        activity.hideLoading();
        // finish only marks this activity to close, so launching the next screen from it
        // afterwards still works.
        activity.finish();
        PreferenceHelper.getInstance(activity).putString(IntentKeys.identificationData, result);
        activity.launchActivity(OcrShowActivity.class, data);
    }

    @Override
    public void onError(int code, String error) {
        activity.showToast(error);
        activity.hideLoading();
    }

}
