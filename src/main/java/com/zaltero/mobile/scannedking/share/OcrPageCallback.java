/*
 * Callback that runs OCR over a page list one page at a time. Each instance handles one index. On
 * success it stores the page's raw text and appends the formatted text to a shared StringBuilder.
 * Then it calls appendRecognizedText for index + 1 until the last page, and at that point either
 * saves the accumulated text or reports that it is empty. The builder, list and activity are
 * passed unchanged down the chain.
 */
package com.zaltero.mobile.scannedking.share;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.file.StringUtils;

import java.util.List;

final class OcrPageCallback implements OcrManager.RecognitionCallback<String> {
    final StringBuilder textBuilder;
    final BaseActivity activity;
    final List pages;
    final int index;

    OcrPageCallback(List list, int index, StringBuilder builder, BaseActivity activity) {
        this.pages = list;
        this.index = index;
        this.textBuilder = builder;
        this.activity = activity;
    }

    @Override
    public void onResult(String text) {
        ScanItem page = (ScanItem) this.pages.get(this.index);
        // The raw recognized text is stored in the page's remark and persisted before the
        // formatted version is appended. The database therefore keeps the unformatted text.
        page.setRemark(text);
        DocumentImporter.updateScanItem(page);
        this.textBuilder.append(OcrManager.getInstance().formatOcrText(text));
        // With three pages, indexes 0 and 1 start the next page, and only index 2 reaches the
        // save-or-empty branches.
        if (this.index < this.pages.size() - 1) {
            ShareHelper.appendRecognizedText(this.activity, this.index + 1, this.textBuilder, this.pages);
        } else if (StringUtils.isEmpty(this.textBuilder.toString())) {
            MessageHelper.showMessage(this.activity, "\u8bc6\u522b\u5185\u5bb9\u4e3a\u7a7a");
            if (ShareHelper.loadingDialog != null) {
                ShareHelper.loadingDialog.dismiss();
            }
            this.activity.dismissProgress();
        } else {
            // The output file is derived using the first page's filePath, whichever page finishes
            // the chain.
            ShareHelper.saveTxt(this.activity, this.textBuilder.toString(), ((ScanItem) this.pages.get(0)).filePath);
            if (ShareHelper.loadingDialog != null) {
                ShareHelper.loadingDialog.dismiss();
            }
            this.activity.dismissProgress();
        }
    }

    @Override
    public void onError(int code, String message) {
        // A code equal to OcrManager.STATUS_SUCCESS stops the chain with the given message. Any
        // other error code skips this page and continues with the rest.
        if (code == OcrManager.STATUS_SUCCESS) {
            MessageHelper.showMessage(this.activity, message);
            this.activity.dismissProgress();
        } else if (this.index < this.pages.size() - 1) {
            ShareHelper.appendRecognizedText(this.activity, this.index + 1, this.textBuilder, this.pages);
        } else if (StringUtils.isEmpty(this.textBuilder.toString())) {
            MessageHelper.showMessage(this.activity, "\u8bc6\u522b\u5185\u5bb9\u4e3a\u7a7a");
            if (ShareHelper.loadingDialog != null) {
                ShareHelper.loadingDialog.dismiss();
            }
            this.activity.dismissProgress();
        } else {
            ShareHelper.saveTxt(this.activity, this.textBuilder.toString(), ((ScanItem) this.pages.get(0)).filePath);
            if (ShareHelper.loadingDialog != null) {
                ShareHelper.loadingDialog.dismiss();
            }
            this.activity.dismissProgress();
        }
    }
}
