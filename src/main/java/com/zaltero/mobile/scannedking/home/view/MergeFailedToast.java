/*
 * Runnable that shows the merge-failure toast through the application context. It shows nothing
 * once the fragment is no longer attached to an activity.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.lantelix.commonlibrary.file.MessageHelper;

/**
 * Merging stopped because two pages carry the same name.
 */
class MergeFailedToast implements Runnable {
    final MainFragment fragment;

    MergeFailedToast(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            MessageHelper.showToast(fragment.getActivity().getApplicationContext(), "合并失败，所选文档中有重名的图片");
        }
    }
}
