/*
 * Lets the user tick labels for one or more documents in a multiple-choice list. Only labels that
 * LabelDao allows to be modified are listed. Each label starts ticked only if every document
 * passed in already has it. Saving replaces each document's label relations with one relation per
 * ticked label. It then sets the document's flag to 0 when it is unfiled and 1 otherwise, saves
 * the document, and posts a forced scan update so the lists reload.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.LabelBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanFolder;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.mvp.entity.ScanParams;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the labels of the documents handed in (IntentKeys.documentBeans): the labels every one of
 * them carries start ticked, and saving gives each document exactly the ticked labels, or
 * "未归档" when none is ticked.
 */
public class SetLabelActivity extends BaseActivity {

    /**
     * Never null after onCreate; it is an empty list when the intent carried no documents.
     */
    List<DocumentBean> documents;
    /**
     * Listed in the same order as the ListView rows, so row i is labelNames.get(i) both when
     * ticking and when saving.
     */
    List<String> labelNames = new ArrayList<>();
    ListView labelList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        documents = getIntent().getParcelableArrayListExtra(IntentKeys.documentBeans);
        if (documents == null) {
            documents = new ArrayList<>();
        }
        for (LabelBean label : LabelDao.getAllLabels()) {
            if (LabelDao.canModifyLabel(label.labelName)) {
                labelNames.add(label.labelName);
            }
        }
        labelList = findViewById(R.id.lv_label);
        labelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labelNames));
        for (int i = 0; i < labelNames.size(); i++) {
            // With no documents nothing starts ticked. Without this check carriedByAll would
            // return true for every label, because it would have no document to fail on.
            labelList.setItemChecked(i, !documents.isEmpty() && carriedByAll(labelNames.get(i)));
        }
        findViewById(R.id.bt_save_label).setOnClickListener(v -> {
            saveLabels();
            finish();
        });
    }

    /**
     * Example: with two documents where only the first has a relation with this name, the second
     * leaves found false, so the method returns false.
     */
    private boolean carriedByAll(String labelName) {
        for (DocumentBean document : documents) {
            boolean found = false;
            for (ScanFolder relation : LabelDao.getRelationsOfDocument(document.getDocumentId())) {
                // |= keeps a match already found; a later relation with another name cannot reset
                // it.
                found |= labelName.equals(relation.getName());
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    void saveLabels() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < labelNames.size(); i++) {
            if (labelList.isItemChecked(i)) {
                checked.add(labelNames.get(i));
            }
        }
        if (checked.isEmpty()) {
            checked.add(LabelDao.UNFILED_LABEL);
        }
        for (DocumentBean document : documents) {
            // The old relations are deleted first, so saving replaces the document's label set
            // instead of adding to it. Labels it already had are recreated with new timestamps.
            LabelDao.deleteByDocId(document.getDocumentId());
            List<ScanFolder> relations = new ArrayList<>();
            for (String labelName : checked) {
                ScanFolder relation = new ScanFolder();
                relation.setParentId(document.getDocumentId());
                relation.setName(labelName);
                relation.setCreatedAt(TimeUtils.now());
                relation.setSortOrder(TimeUtils.now());
                relation.setUpdatedAt(LabelDao.getLabelId(labelName));
                relations.add(relation);
            }
            LabelDao.insertRelations(relations);
            // Flag 0 marks a document left in the unfiled label; any ticked label gives 1.
            document.setFlag(checked.contains(LabelDao.UNFILED_LABEL) ? 0 : 1);
            DocumentImporter.saveDocument(document);
        }
        ScanParams params = new ScanParams();
        params.setState(ScanParams.FORCE_UPDATE);
        EventBus.getDefault().post(params);
    }
}
