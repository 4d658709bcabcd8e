/*
 * Wraps a click listener so each click is passed on only while the owning BaseFragment's clickable
 * flag is true when the click happens.
 */
package com.lantelix.commonlibrary.base;

import android.view.View;

class ConditionalClickListener implements View.OnClickListener {

    final BaseFragment fragment;
    final View.OnClickListener listener;
    ConditionalClickListener(BaseFragment fragment, View.OnClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (fragment.clickable) {
           this.listener.onClick(v);
        }
    }
}
