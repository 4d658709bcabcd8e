package com.zaltero.mobile.scannedking.home.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the saved list of files the migration creates.
 */
class StringListTypeToken extends TypeToken<List<String>> {
    /**
     * The token itself never reads this; Gson uses only the List<String> type argument.
     */
    final MainFragment fragment;

    StringListTypeToken(MainFragment fragment) {
        this.fragment = fragment;
    }
}
