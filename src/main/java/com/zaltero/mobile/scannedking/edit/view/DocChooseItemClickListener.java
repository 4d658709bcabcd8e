/*
 * Adapts DocChooseAdapter's row-click callback by passing the tapped row's position straight to
 * DocChooseActivity.importIntoFolder; the clicked view is not used.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;

class DocChooseItemClickListener implements DocChooseAdapter.OnItemClickListener {
    final DocChooseActivity activity;

    DocChooseItemClickListener(DocChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int pos) {
        activity.importIntoFolder(pos);
    }
}
