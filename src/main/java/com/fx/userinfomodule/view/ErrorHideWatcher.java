package com.fx.userinfomodule.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Hides a field's error text as soon as the user edits the field again.
 */
class ErrorHideWatcher implements TextWatcher {
    /**
     * Any edit hides the error, even one that leaves the same text; only the screen can show it
     * again.
     */
    final TextView errorView;

    ErrorHideWatcher(TextView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after every change, deletions included.
        errorView.setVisibility(View.GONE);
    }
}
