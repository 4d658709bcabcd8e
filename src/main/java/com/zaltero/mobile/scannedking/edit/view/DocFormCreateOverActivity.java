/*
 * Shows the result of table recognition. It reads the document and the Excel path from the
 * launching intent's extras, shows the Excel file's name, and wires two buttons. Sharing first
 * checks that the file still exists and then passes it to the share helper with the app's file
 * provider authority. Opening starts the page list for that document by its directory path and id,
 * then closes this screen.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.FileShareUtil;
import com.lantelix.commonlibrary.file.StringUtils;

import java.io.File;

/**
 * "Form recognized" screen, opened after a table photo was turned into an Excel file (extras
 * documentBean, excelPath, takePhotoComeFrom). It shares the Excel file or opens the document.
 */
public class DocFormCreateOverActivity extends BaseActivity {

    DocumentBean documentBean;
    String excelPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_form_create_over;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("表格识别完成");
        Bundle bundle = getIntent().getExtras();
        // Without extras both fields stay null: the name label is blank, sharing shows the
        // missing-file toast, and opening returns without doing anything.
        if (bundle != null) {
            documentBean = bundle.getParcelable(IntentKeys.documentBean);
            excelPath = bundle.getString(IntentKeys.excelPath);
        }
        TextView tvExcel = findViewById(R.id.tv_excel_name);
        tvExcel.setText(StringUtils.isEmpty(excelPath) ? "" : new File(excelPath).getName());
        findViewById(R.id.tv_share_excel).setOnClickListener(v -> shareExcel());
        findViewById(R.id.tv_open_doc).setOnClickListener(v -> openDocument());
    }

    public void shareExcel() {
        if (StringUtils.isEmpty(excelPath) || !new File(excelPath).exists()) {
            showToast("表格文件不存在");
            return;
        }
        FileShareUtil.shareFile(this, excelPath, "com.zaltero.mobile.scannedking.fileprovider");
    }

    public void openDocument() {
        if (documentBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.openDirPath, documentBean.getDirPath());
        bundle.putLong(IntentKeys.docId, documentBean.getId());
        launchActivity(PictureListActivity.class, bundle);
        // Finishing here removes this screen from the back stack, so Back from the page list does
        // not return to it.
        finish();
    }
}
