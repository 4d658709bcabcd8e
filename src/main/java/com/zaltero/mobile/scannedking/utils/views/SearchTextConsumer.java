package com.zaltero.mobile.scannedking.utils.views;

import com.lantelix.commonlibrary.file.StringUtils;

class SearchTextConsumer implements e.a.d.f_2<CharSequence> {
    final SearchBar searchBar;

    SearchTextConsumer(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /**
     * Hides the clear icon (INVISIBLE, 4) for empty text and shows it (VISIBLE, 0) otherwise, then
     * forwards the text.
     */
    @Override
    public void accept(CharSequence charSequence) throws Exception {
        if (StringUtils.isEmpty(charSequence.toString())) {
            this.searchBar.clearIcon.setVisibility(4);
        } else {
            this.searchBar.clearIcon.setVisibility(0);
        }
        SearchBar.OnTextChangeListener listener = this.searchBar.textChangeListener;
        if (listener != null) {
            listener.onTextChanged(charSequence.toString());
        }
    }
}
