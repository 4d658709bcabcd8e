package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Posted by MainFragment after its start-up database fixes: collects the folders of the documents
 * stored the old way (a document whose name is a ".pdf" file) and hands them to the migration,
 * which moves those documents into the document directory and then deletes the folders.
 */
class DbUpdateTask implements Runnable {
    final MainFragment fragment;

    DbUpdateTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<String> oldFolders = new ArrayList<>();
        for (DocumentBean document : DocumentImporter.loadAllDocuments()) {
            // getParent is null for a bare file name. Such documents are skipped.
            String folder = new File(document.name).getParent();
            // The contains check keeps each folder once. It scans the whole list on each check.
            if (document.name.endsWith(".pdf") && folder != null && !oldFolders.contains(folder)) {
                oldFolders.add(folder);
            }
        }
        // Progress is shown only when there is something to migrate. RefreshRunnable runs anyway,
        // on this thread, even with an empty list.
        if (!oldFolders.isEmpty()) {
            fragment.showProgress();
        }
        new RefreshRunnable(this, oldFolders).run();
    }
}
