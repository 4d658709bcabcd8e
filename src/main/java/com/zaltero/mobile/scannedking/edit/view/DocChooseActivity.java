/*
 * Lets the user pick a destination document for pages chosen elsewhere, then copies or moves them
 * there. onCreate reads the source document id, the mode and the selected pages, and fills the
 * list through search, which the search box calls again after each edit. importIntoFolder takes a
 * row position, does the file work on a background thread and returns to the UI thread to hide
 * progress, post change events and close.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the document that the selected pages (extra pictureListSelectData, from document docId)
 * are copied (fileMoveCopy = countExtra) or moved (defaultOneAlt) into.
 */
public class DocChooseActivity extends BaseActivity {

    DocChooseAdapter adapter;
    long docId;
    int moveCopy;
    /**
     * Stays empty when the selected-pages extra is missing.
     */
    List<ScanItem> pages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            docId = bundle.getLong(IntentKeys.docId);
            // Without the mode extra the screen behaves as copy.
            moveCopy = bundle.getInt(IntentKeys.fileMoveCopy, IntentKeys.countExtra);
            List<ScanItem> selected = bundle.getParcelableArrayList(IntentKeys.pictureListSelectData);
            if (selected != null) {
                pages.addAll(selected);
            }
        }
        // One title for copy, the other for any other mode value.
        setTitleText(moveCopy == IntentKeys.countExtra ? "复制到" : "移动到");
        RecyclerView rvDocs = findViewById(R.id.rv_docs);
        rvDocs.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DocChooseAdapter(this);
        adapter.setItemClickListener(new DocChooseItemClickListener(this));
        rvDocs.setAdapter(adapter);
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the search with the whole current text.
                search(s.toString());
            }
        });
        // Fills the list before the user types, using an empty keyword.
        search("");
    }

    /**
     * Lists the other documents whose name holds the keyword.
     */
    public void search(String keyword) {
        adapter.setKeyword(keyword);
        // docId is passed as the document to leave out, so the source document is not offered as a
        // target.
        adapter.setDocs(DocumentImporter.searchDocumentsExcluding(0L, keyword, docId));
    }

    /**
     * Copies the pages' files into the chosen document's folder and adds them to it; a move then
     * removes them from the source document. A name already in the folder stops it with a toast.
     */
    public void importIntoFolder(int position) {
        // position indexes the adapter's current list, so it must refer to the list as shown after
        // the latest search.
        DocumentBean target = adapter.getDocs().get(position);
        showLoading();
        new Thread(() -> {
            List<String> paths = new ArrayList<>();
            for (ScanItem page : pages) {
                // All names are checked before any copy, so a clash leaves the target folder
                // unchanged; if page2.jpg already exists there, no file is copied.
                if (new File(target.getDirPath(), new File(page.getFilePath()).getName()).exists()) {
                    runOnUiThread(new DuplicateNameToast(this));
                    // Both posts run in order on the UI thread; the return ends the worker without
                    // importing.
                    runOnUiThread(this::hideLoading);
                    return;
                }
            }
            for (ScanItem page : pages) {
                String name = new File(page.getFilePath()).getName();
                FileUtils.copyFile(page.getFilePath(), target.getDirPath(), name);
                // Records the copy's path inside the target folder, not the source path, so the
                // document refers to the copies.
                paths.add(new File(target.getDirPath(), name).getAbsolutePath());
            }
            DocumentImporter.appendPathsWithNamesToDocument(paths, paths, target.getId());
            // For a move, pages leave the source only after the copies were added to the target.
            if (moveCopy != IntentKeys.countExtra) {
                DocumentImporter.deletePagesFromDocument(pages, docId);
            }
            runOnUiThread(() -> {
                hideLoading();
                EventBus.getDefault().post(new FilterState(true));
                EventBus.getDefault().post(new DocsChangedEvent());
                finish();
            });
        }).start();
    }
}
