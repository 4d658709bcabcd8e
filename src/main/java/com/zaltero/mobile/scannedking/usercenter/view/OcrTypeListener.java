/*
 * Handles a choice in OcrTypeDialog by recording it on SettingActivity. For the two recognised
 * OcrApiType values, it also updates the label and saves the type to AppPreferences.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import com.zaltero.mobile.scannedking.fxutils.dialog.OcrTypeDialog;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;

class OcrTypeListener implements OcrTypeDialog.OnTypeSelectedListener {

    final SettingActivity activity;

    OcrTypeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(String type) {
        activity.ocrType = type;

        if(type.equals(OcrApiType.REC_GENERAL_BASIC.getValue())){
            activity.tvOcrType.setText("印刷体");
            AppPreferences.getInstance().setOcrType(activity,
                    OcrApiType.REC_GENERAL_BASIC);
        }else if(type.equals(OcrApiType.HAND_WRITING.getValue())){
            activity.tvOcrType.setText("手写");
            AppPreferences.getInstance().setOcrType(activity,
                    OcrApiType.HAND_WRITING);
        }else{
            // Any other value stays in activity.ocrType but changes neither the label nor the
            // stored preference.
            return;
        }
    }

}
