/*
 * Receives the outcome of an OCR request started from AdjustFragment. On success it packs the
 * recognized text, the source photo path and the fragment's class name into a Bundle and opens
 * OcrShowActivity through the hosting EditActivity. On failure it shows the error text. Both paths
 * end by hiding the fragment's loading indicator.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;

class AdjustOcrCallback implements OcrManager.RecognitionCallback<String> {
    final AdjustFragment fragment;
    final String sourceText;

    AdjustOcrCallback(AdjustFragment adjustFragment, String source) {
        fragment = adjustFragment;
        sourceText = source;
    }

    @Override
    public void onResult(String s) {
        // A detached fragment has no activity, so the result is dropped and hideLoading is
        // skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.ocrRecResult, s);
        bundle.putString(IntentKeys.ocrRecPhoto, sourceText);
        bundle.putString(IntentKeys.ocrRecComeFrom, AdjustFragment.class.getName());
        ((EditActivity) fragment.getActivity()).launchActivity(OcrShowActivity.class, bundle);
        fragment.hideLoading();
    }

    @Override
    public void onError(int code, String s) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.showToast(s);
        fragment.hideLoading();
    }
}
