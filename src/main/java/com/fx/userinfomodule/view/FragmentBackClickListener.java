/*
 * Pops the host's back stack when the RegisterSucceedFragment back icon is tapped; a detached
 * fragment has no activity, so nothing happens.
 */
package com.fx.userinfomodule.view;

import android.view.View;

class FragmentBackClickListener implements View.OnClickListener {

    final RegisterSucceedFragment fragment;

    FragmentBackClickListener(RegisterSucceedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            ((AccountActivity) fragment.getActivity()).popFragment();
        }
    }
}
