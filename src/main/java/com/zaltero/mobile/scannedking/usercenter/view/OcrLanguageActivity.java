/*
 * Lists ten OCR languages in a RecyclerView, marks the one stored in AppPreferences, and writes a
 * new choice back through setLanguage via OcrLanguageCheckListener. When the activity is started
 * with a non-empty string under IntentKeys.ocrRecPhoto, a confirm menu item runs
 * OcrManager.recognizeText with that string behind a loading message; otherwise the item is
 * hidden. Pressing back returns result code 20101 with the chosen language's display name, which
 * SettingActivity reads for request 20100. The list positions, the languages array and the
 * OcrLanguage constants in selectCurrentLanguage and setLanguage must stay in the same order.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrLanguage;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OcrLanguageActivity extends BaseActivity {
    protected RecyclerView rvLanguage;

    /**
     * The row order here fixes the positions used by selectCurrentLanguage and setLanguage: index
     * 0 is CHN_ENG, and so on through index 9, which is KOR.
     */
    public final String[] languages = new String[]{"中英文混合", "英文", "葡萄牙语", "法语", "德语", "意大利语",
            "西班牙语", "俄语", "日语", "韩语"};

    LanguageListAdapter languageAdapter;

    /**
     * Value from the launching intent; when it is empty there is no recognition step, so the
     * confirm item stays hidden.
     */
    private String initialLanguage;
    private MenuItem confirmMenuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocr_language;
    }

    public void startRecognition() {
        showLoading("文字识别中...");
        OcrManager.getInstance().recognizeText(this, initialLanguage, new OcrResultCallback(this));
    }

    @SuppressLint("CheckResult")
    public void initViews() {
        setTitleText("识别语言");
        Bundle bundle = getIntent().getExtras();
        // If extras are present but lack this key, the default is the empty string; if there are
        // no extras at all, the field stays null.
        if (bundle != null) initialLanguage = bundle.getString(IntentKeys.ocrRecPhoto, "");
        List<String> languageList = new ArrayList<>();
        languageList.addAll(Arrays.asList(languages));
        languageAdapter = new LanguageListAdapter(this, languageList);
        // Must run after the adapter exists, because it sets the adapter's selected and previous
        // positions.
        selectCurrentLanguage();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvLanguage.setAdapter(languageAdapter);
        rvLanguage.setLayoutManager(layoutManager);
        languageAdapter.setOnLanguageCheckedListener(new OcrLanguageCheckListener(this));
    }

    public void selectCurrentLanguage() {
        String ocrLang = AppPreferences.getInstance().getOcrLanguage(OcrLanguageActivity.this);
        // Compares the stored code with each getCode() value; a code that matches none of the ten
        // leaves both adapter positions unchanged. For example, the ENG code selects row 1.
        if (ocrLang.equals(OcrLanguage.CHN_ENG.getCode())) {
            languageAdapter.setSelectedPosition(0);
            languageAdapter.setPreviousPosition(0);
        } else if (ocrLang.equals(OcrLanguage.ENG.getCode())) {
            languageAdapter.setSelectedPosition(1);
            languageAdapter.setPreviousPosition(1);
        } else if (ocrLang.equals(OcrLanguage.POR.getCode())) {
            languageAdapter.setSelectedPosition(2);
            languageAdapter.setPreviousPosition(2);
        } else if (ocrLang.equals(OcrLanguage.FRE.getCode())) {
            languageAdapter.setSelectedPosition(3);
            languageAdapter.setPreviousPosition(3);
        } else if (ocrLang.equals(OcrLanguage.GER.getCode())) {
            languageAdapter.setSelectedPosition(4);
            languageAdapter.setPreviousPosition(4);
        } else if (ocrLang.equals(OcrLanguage.ITA.getCode())) {
            languageAdapter.setSelectedPosition(5);
            languageAdapter.setPreviousPosition(5);
        } else if (ocrLang.equals(OcrLanguage.SPA.getCode())) {
            languageAdapter.setSelectedPosition(6);
            languageAdapter.setPreviousPosition(6);
        } else if (ocrLang.equals(OcrLanguage.RUS.getCode())) {
            languageAdapter.setSelectedPosition(7);
            languageAdapter.setPreviousPosition(7);
        } else if (ocrLang.equals(OcrLanguage.JAP.getCode())) {
            languageAdapter.setSelectedPosition(8);
            languageAdapter.setPreviousPosition(8);
        } else if (ocrLang.equals(OcrLanguage.KOR.getCode())) {
            languageAdapter.setSelectedPosition(9);
            languageAdapter.setPreviousPosition(9);
        }
    }

    public void setLanguage(int position, boolean isChecked) {
        OcrLanguage language = null;
        // Unchecking any row passes null to setOcrLanguage; a checked position outside 0 to 9
        // returns without writing anything.
        if (!isChecked) {
            language = null;
        } else if (position == 0) {
            language = OcrLanguage.CHN_ENG;
        } else if (position == 1) {
            language = OcrLanguage.ENG;
        } else if (position == 2) {
            language = OcrLanguage.POR;
        } else if (position == 3) {
            language = OcrLanguage.FRE;
        } else if (position == 4) {
            language = OcrLanguage.GER;
        } else if (position == 5) {
            language = OcrLanguage.ITA;
        } else if (position == 6) {
            language = OcrLanguage.SPA;
        } else if (position == 7) {
            language = OcrLanguage.RUS;
        } else if (position == 8) {
            language = OcrLanguage.JAP;
        } else if (position == 9) {
            language = OcrLanguage.KOR;
        } else {
            return;
        }
        AppPreferences.getInstance().setOcrLanguage(this, language);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        String ocrLanguage = AppPreferences.getInstance().getOcrLanguage(this);
        // An empty preference falls back to the same label as row 0; otherwise the stored string
        // must be the name of an OcrLanguage constant, or valueOf throws IllegalArgumentException.
        if (StringUtils.isEmpty(ocrLanguage)) {
            bundle.putString(IntentKeys.languageTypeContent,"中英文混合");
        } else {
            bundle.putString(IntentKeys.languageTypeContent, OcrLanguage.valueOf(ocrLanguage).getDisplayName());
        }
        returnIntent.putExtras(bundle);
        // Set before super.onBackPressed finishes the activity, so the result reaches the caller.
        setResult(20101, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind first, because initViews uses rvLanguage and only the binding sets it.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ocr_language, menu);
        confirmMenuItem = menu.findItem(R.id.action_confirm);
        if (StringUtils.isEmpty(initialLanguage)) {
            confirmMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_confirm) {
            startRecognition();
        }
        // Returning false lets the menu event continue to other handlers, even after recognition
        // has started.
        return false;
    }
}
