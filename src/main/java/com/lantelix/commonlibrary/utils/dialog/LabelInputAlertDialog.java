package com.lantelix.commonlibrary.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * InputAlertDialog for label names, with the keyboard opened on showInput.
 */
public class LabelInputAlertDialog extends InputAlertDialog {
    private boolean keyboardOnShow;

    public LabelInputAlertDialog(Context context) {
        super(context);
    }

    /**
     * Opens the soft keyboard on the field when the dialog shows.
     */
    public void showInput() {
        // This only sets a flag that onCreated reads, so it takes effect only if called before the
        // dialog is created.
        keyboardOnShow = true;
    }

    @Override
    protected void onCreated(AlertDialog dialog) {
        if (keyboardOnShow && dialog.getWindow() != null) {
            // ALWAYS_VISIBLE asks for the keyboard whenever the window gets focus, not only on
            // forward navigation.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void setErrorText(String error, boolean visible) {
        showError(error, visible);
    }
}
