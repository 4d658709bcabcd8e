package com.lantelix.commonlibrary.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * CommonAlertDialog with a one-line text field and an error line under it.
 */
public class InputAlertDialog extends CommonAlertDialog {
    /**
     * The field and the error line are built once and outlive each dialog, so typed text and a
     * shown error are still there when the dialog is shown again.
     */
    private final EditText inputView;
    private final TextView errorView;

    public InputAlertDialog(Context context) {
        super(context);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels, truncated. For example, density 2.75 gives 55.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, 0, padding, 0);
        // A dialog built again for the next show() takes the field over from the last one.
        if (inputView.getParent() != null) {
            ((ViewGroup) inputView.getParent()).removeAllViews();
        }
        // Clearing the old layout also freed errorView, so both views can be added here.
        layout.addView(inputView);
        layout.addView(errorView);
        return layout;
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setInputText(String text) {
        inputView.setText(text);
        // Puts the cursor after the text. For "abc" it goes to 3.
        inputView.setSelection(inputView.getText().length());
    }

    public void setDefaultText(String text) {
        setInputText(text);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    /**
     * Shows the text under the field, or hides the line when visible is false.
     */
    public void showError(String error, boolean visible) {
        errorView.setText(error);
        // GONE leaves no empty gap under the field.
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showTip(String error, boolean visible) {
        showError(error, visible);
    }
}
