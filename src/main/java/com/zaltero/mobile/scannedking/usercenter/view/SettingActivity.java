/*
 * Shows the current picture-processing mode, OCR type, OCR language and three boolean switches,
 * all read from AppPreferences in initViews after ButterKnife binds the views in onCreate. Row
 * clicks wired in SettingActivity_ViewBinding open a mode dialog, an OCR type dialog, or
 * OcrLanguageActivity for request 20100. onActivityResult then shows the language name returned
 * with result 20101. Switch and dialog changes are handled by separate listener classes that each
 * receive this activity.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.fxutils.dialog.OcrTypeDialog;
import com.zaltero.mobile.scannedking.fxutils.dialog.PictureDealModeDialog;
import com.zaltero.mobile.scannedking.filter.FilterType;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrLanguage;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.StringUtils;

public class SettingActivity extends BaseActivity {
    protected TextView tvMode;
    protected Switch switchBe;
    protected TextView tvOcrLanguage;
    protected Switch switchAf;
    protected Switch switchShoot;
    protected TextView tvOcrType;

    String ocrType;

    /**
     * The stored picture-processing mode as read at start; doChooseMode narrows it to int before
     * passing it to the dialog.
     */
    long dealMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @SuppressLint("CheckResult")
    public void initViews() {

        setTitleText("设置");
        dealMode = AppPreferences.getInstance().getPicDealMode(this);
        updateModeText(dealMode);

        ocrType = AppPreferences.getInstance().getOcrType(this);
        // Any stored type other than HAND_WRITING's value, including an unknown one, shows the
        // print-text label.
        if (ocrType.equals(OcrApiType.HAND_WRITING.getValue())) {
            tvOcrType.setText("手写");
        } else {
            tvOcrType.setText("印刷体");
        }

        String ocrLang = AppPreferences.getInstance().getOcrLanguage(SettingActivity.this);
        if (StringUtils.isEmpty(ocrLang)) {
            tvOcrLanguage.setText("中英文混合");
        } else {
            tvOcrLanguage.setText(OcrLanguage.valueOf(ocrLang).getDisplayName());
        }

        boolean isInitialToAlbum = AppPreferences.getInstance().isInitialToAlbum(SettingActivity.this);
        switchBe.setChecked(isInitialToAlbum);

        boolean isEditToAlbum = AppPreferences.getInstance().isEditToAlbum(SettingActivity.this);
        switchAf.setChecked(isEditToAlbum);

        boolean isLaunchToShoot = AppPreferences.getInstance().isLaunchToShoot(SettingActivity.this);
        switchShoot.setChecked(isLaunchToShoot);

        // The listeners are attached after setChecked, so restoring the saved states does not fire
        // them.
        switchBe.setOnCheckedChangeListener(new SettingSwitchListener(this));
        switchAf.setOnCheckedChangeListener(new SettingSecondSwitchListener(this));
        switchShoot.setOnCheckedChangeListener(new SettingThirdSwitchListener(this));
    }

    /**
     * Compares the mode with each FilterType value in turn; a value that matches none of the five
     * falls through to the original-image label.
     */
    public void updateModeText(long dealMode) {
        if (dealMode == FilterType.SR.getValue()) {
            tvMode.setText("去阴影");
        } else if (dealMode == FilterType.TINGE.getValue()) {
            tvMode.setText("淡色");
        } else if (dealMode == FilterType.GRAY.getValue()) {
            tvMode.setText("灰度");
        } else if (dealMode == FilterType.BW.getValue()) {
            tvMode.setText("黑白");
        } else if (dealMode == FilterType.RH.getValue()) {
            tvMode.setText("增强并锐化");
        } else {
            tvMode.setText("原图");
        }
    }

    public void doChooseMode() {
        PictureDealModeDialog pictureDealModeDialog = new PictureDealModeDialog(this);
        pictureDealModeDialog.setOnModeSelectedListener(new PictureDealModeListener(this));
        pictureDealModeDialog.selectMode((int) dealMode);
        pictureDealModeDialog.show();

    }

    public void doChooseOcr() {
        // Request code 20100 is matched in onActivityResult together with result code 20101, which
        // OcrLanguageActivity sets when the user presses back.
        launchActivityForResult(OcrLanguageActivity.class, 20100);
    }

    public void doChooseOcrType() {
        OcrTypeDialog ocrTypeDialog = new OcrTypeDialog(this);
        ocrTypeDialog.setOnTypeSelectedListener(new OcrTypeListener(this));
        ocrTypeDialog.selectType(ocrType);
        ocrTypeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both codes must match, and any other result leaves the label as initViews set it. The
        // extras are read without a null check, relying on the bundle that
        // OcrLanguageActivity.onBackPressed attaches along with 20101.
        if (requestCode == 20100 && 20101 == resultCode) {
            Bundle bundle = intent.getExtras();
            String content = bundle.getString(IntentKeys.languageTypeContent);
            tvOcrLanguage.setText(content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
