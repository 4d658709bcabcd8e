/*
 * Handles each text change of the search bar. It hides the clear button (INVISIBLE, 4) when the
 * text is empty and shows it (VISIBLE, 0) otherwise, then passes the text to the text change
 * listener if one is set.
 */
package com.zaltero.mobile.scannedking.utils.views;

import com.lantelix.commonlibrary.file.StringUtils;

class SearchTextConsumer implements io.reactivex.functions.Consumer<CharSequence> {
    final SearchBar searchBar;

    SearchTextConsumer(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void accept(CharSequence charSequence) throws Exception {
        if (StringUtils.isEmpty(charSequence.toString())) {
            this.searchBar.clearButton.setVisibility(4);
        } else {
            this.searchBar.clearButton.setVisibility(0);
        }
        SearchBar.OnTextChangeListener listener = this.searchBar.textChangeListener;
        if (listener != null) {
            listener.onTextChanged(charSequence.toString());
        }
    }
}
