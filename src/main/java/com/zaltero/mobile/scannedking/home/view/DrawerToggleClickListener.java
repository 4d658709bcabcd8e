package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

/**
 * The toolbar's navigation button while the drawer indicator is off (a label's documents): Back.
 */
class DrawerToggleClickListener implements View.OnClickListener {
    final MainFragment fragment;

    DrawerToggleClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity is null once the fragment is detached. A late click then does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
