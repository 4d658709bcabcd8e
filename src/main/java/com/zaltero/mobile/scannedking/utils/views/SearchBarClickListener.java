/*
 * Forwards a tap on the search bar's back control to its back listener, and does nothing when no
 * listener is set.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.view.View;

class SearchBarClickListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchBarClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SearchBar.OnBackClickListener listener = this.searchBar.backClickListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
