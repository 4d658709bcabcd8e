/*
 * Single-choice dialog for a document's page order; it checks the current order and, on a tap,
 * closes itself and reports the tapped index, 0 or 1, to the listener.
 */
package com.zaltero.mobile.scannedking.utils.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Picks the page order of a document: 0 ascending, 1 descending (the document's state).
 */
public class FileSortTypeDialog {

    private static final String[] SORT_TYPES = {"正序", "倒序"};

    private final Context context;
    private int sortType;
    private OnSortSelectedListener listener;

    public FileSortTypeDialog(Context context) {
        this.context = context;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The stored sortType is used as the checked row index; tapping the row that is already
        // checked still closes the dialog and notifies the listener with the same value.
        new AlertDialog.Builder(context)
                .setTitle("排序方式")
                .setSingleChoiceItems(SORT_TYPES, sortType, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSortSelected(which);
                    }
                })
                .show();
    }

    public interface OnSortSelectedListener {
        void onSortSelected(int sortType);
    }
}
