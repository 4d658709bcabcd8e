/*
 * Finishes the form-recognition chain by recording the page and opening the result screen,
 * depending on which page started the edit. From the main screen, it creates a new document from
 * the saved image. From the picture list, it appends the image to the existing document and stores
 * the first-stage result as the page's export text. Both routes pass the document, spreadsheet
 * path s and source name to the result screen. The value s is then emitted for any source.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;

import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SaveResultCallback implements OcrManager.RecognitionCallback<String> {
    final SaveRequestCallback owner;
    /**
     * Result string from the first recognition stage; it is stored with the new document or as the
     * page's export text.
     */
    final String filePath;

    SaveResultCallback(SaveRequestCallback activity, String filePath) {
        owner = activity;
        this.filePath = filePath;
    }

    @Override
    public void onResult(String s) {
        if (owner.activity.sourcePageName.equals(MainFragment.class.getName())) {
            // This local list shadows the field and holds only the saved image path, passed as
            // both the paths and the names.
            List<String> filePath = new ArrayList<>();
            filePath.add(owner.activity.savePath);
            String newTableName = DocumentImporter.newTableName();
            // Defaults to the first OcrSettings entry when no label preference is stored.
            String defaultLabel = PreferenceHelper.getInstance(owner.activity).getString(IntentKeys.docLabelType, LabelDao.OcrSettings.get(0));
            String tempPath = null;
            // A label found in OcrSettings is dropped, so the document is created with a null
            // label; any other label is kept.
            if (LabelDao.OcrSettings.contains(defaultLabel)) {
                tempPath = owner.activity.imagePath;
                defaultLabel = null;
            } else {
                tempPath = owner.activity.imagePath;
            }
            DocumentBean documentBean =
                    DocumentImporter.createDocumentFromPathsWithTag(filePath, filePath,
                            tempPath, newTableName, newTableName, defaultLabel, this.filePath, 0);
            Bundle bundle = new Bundle();
            bundle.putParcelable(IntentKeys.documentBean, documentBean);
            bundle.putString(IntentKeys.excelPath, s);
            bundle.putString(IntentKeys.takePhotoComeFrom, owner.activity.sourcePageName);
            owner.activity.launchActivity(DocFormCreateOverActivity.class, bundle);
        } else if (owner.activity.sourcePageName.equals(PictureListActivity.class.getName())) {
            List<String> filePath = new ArrayList<>();
            filePath.add(owner.activity.savePath);
            DocumentImporter.appendPathsWithNamesToDocument(filePath, filePath, owner.activity.docId);
            // The page is looked up by its saved path after appending, so the append must happen
            // first.
            ScanItem item = DocumentImporter.findPageByPath(owner.activity.savePath);
            item.setExportText(this.filePath);
            DocumentImporter.updateScanItem(item);
            Bundle bundle = new Bundle();
            bundle.putParcelable(IntentKeys.documentBean, DocumentImporter.loadDocument(owner.activity.docId));
            bundle.putString(IntentKeys.excelPath, s);
            bundle.putString(IntentKeys.takePhotoComeFrom, owner.activity.sourcePageName);
            owner.activity.launchActivity(DocFormCreateOverActivity.class, bundle);
            // The FilterState(true) event is posted only on this branch.
            EventBus.getDefault().post(new FilterState(true));
        }
        // Emitted after navigation on every path, including sources matching neither branch.
        owner.emitter.onNext(s);
    }

    @Override
    public void onError(int i, String s) {
        owner.emitter.onError(new ApiException(s));
    }
}
