/*
 * Click handler that passes the press to the host activity's back handling, so this control
 * behaves like the system back key.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

class LabelBackClickListener implements View.OnClickListener {
    final LabelFragment fragment;

    LabelBackClickListener(LabelFragment labelFragment) {
        this.fragment = labelFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
