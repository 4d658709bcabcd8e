/*
 * Pops the host's back stack when a VerificationFragment back icon is tapped; a detached fragment
 * has no activity, so nothing happens then.
 */
package com.fx.userinfomodule.view;

import android.view.View;

class AccountBackClickListener implements View.OnClickListener {

    final VerificationFragment fragment;

    AccountBackClickListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            ((AccountActivity) fragment.getActivity()).popFragment();
        }
    }
}
