package com.zaltero.mobile.scannedking.home.view;

/**
 * In select mode the title shows how many documents are picked, and the select-all item reads
 * "全选" or "取消全选".
 */
class SelectionModeCallback implements DocListAdapter.DocSelectionListener {
    final MainFragment fragment;

    SelectionModeCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged() {
        int selected = fragment.docAdapter.getSelectedDocs().size();
        fragment.setPlainTitle("已选择" + selected + "项");
        if (fragment.selectAllMenuItem != null) {
            // Requiring selected > 0 stops an empty list from reading as all picked. For example,
            // 0 of 0 shows "全选" and 3 of 3 shows "取消全选".
            boolean all = selected > 0 && selected == fragment.docAdapter.getDocs().size();
            fragment.selectAllMenuItem.setTitle(all ? "取消全选" : "全选");
        }
    }
}
