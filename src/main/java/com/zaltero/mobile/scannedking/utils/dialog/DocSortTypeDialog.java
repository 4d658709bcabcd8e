/*
 * Shows the six sort orders as a single-choice list with the current one checked; a tap closes the
 * dialog and passes the tapped index to the listener as the new sort type.
 */
package com.zaltero.mobile.scannedking.utils.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Picks the order of the document list; the types 0 to 5 are those DocumentImporter.searchDocuments
 * sorts by.
 */
public class DocSortTypeDialog {

    /**
     * Each entry's position is its sort type, so this order must follow the numbering
     * searchDocuments uses: 0 and 1 by modification time, 2 and 3 by creation time, 4 and 5 by
     * name.
     */
    private static final String[] SORT_TYPES = {"修改时间（从新到旧）", "修改时间（从旧到新）",
            "创建时间（从新到旧）", "创建时间（从旧到新）", "名称（A-Z）", "名称（Z-A）"};

    private final Context context;
    private long sortType;
    private OnSortTypeSelectedListener listener;

    public DocSortTypeDialog(Context context) {
        this.context = context;
    }

    public void setSortType(long sortType) {
        this.sortType = sortType;
    }

    public void setOnSortTypeListener(OnSortTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("排序方式")
                .setSingleChoiceItems(SORT_TYPES, (int) sortType, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSortTypeSelected(which);
                    }
                })
                .show();
    }

    public interface OnSortTypeSelectedListener {
        void onSortTypeSelected(long sortType);
    }
}
