package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

/**
 * A click on the list title opens the label popup.
 */
class TitleClickListener implements View.OnClickListener {
    final MainFragment fragment;

    TitleClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The clicked title view itself is handed to showLabelPopup.
        fragment.showLabelPopup(view);
    }
}
