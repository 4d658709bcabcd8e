/*
 * Empties the search bar's text field when the clear control is tapped.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchClearClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.searchBar.editText.setText((CharSequence) null);
    }
}
