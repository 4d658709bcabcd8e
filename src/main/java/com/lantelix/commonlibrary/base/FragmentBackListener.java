package com.lantelix.commonlibrary.base;

import android.view.View;

/**
 * Navigation click handler for BaseFragment's toolbar. If getActivity() returns null, the click is ignored.
 */
class FragmentBackListener implements View.OnClickListener {

    final BaseFragment fragment;

    FragmentBackListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
