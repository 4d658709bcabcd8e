/*
 * Applies a sort order picked in DocSortTypeDialog. It stores the order on the fragment, reloads
 * the list with the fragment's current keyword and label, then saves the order in preferences
 * under IntentKeys.docSortType.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.utils.dialog.DocSortTypeDialog;
import com.lantelix.commonlibrary.file.PreferenceHelper;

class SortTypeListener implements DocSortTypeDialog.OnSortTypeSelectedListener {
    final MainFragment fragment;
    SortTypeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortTypeSelected(long sortType) {
        fragment.sortType = sortType;
        fragment.loadDocList(fragment.keyword, fragment.currentLabel);
        PreferenceHelper.with(fragment.getContext()).putLong(IntentKeys.docSortType, sortType);
    }
}
