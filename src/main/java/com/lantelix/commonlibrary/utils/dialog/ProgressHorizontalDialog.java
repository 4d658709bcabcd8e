/*
 * Builds the whole dialog once in the constructor: an AlertDialog whose view is a padded vertical
 * layout holding the bar above a centred text. The other methods act on those same views, so
 * progress and text can be set before show() or while it shows. setProgressValue only passes on to
 * setProgress.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a horizontal progress bar (0 to 100) and a text such as "42%". It cannot be
 * cancelled by the user.
 */
public class ProgressHorizontalDialog {
    private final AlertDialog dialog;
    private final ProgressBar progressBar;
    private final TextView progressText;

    public ProgressHorizontalDialog(Activity activity) {
        // The third argument picks the horizontal style; without it the bar would be the default
        // indeterminate spinner.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressText = new TextView(activity);
        progressText.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp turned into px, e.g. density 2 gives 40 px on every side.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(progressBar);
        layout.addView(progressText);
        dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // A call before show() or after an earlier dismiss skips dismissing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setProgress(int progress) {
        // With the max set to 100, the value is a percent.
        progressBar.setProgress(progress);
    }

    public void setProgressValue(int progress) {
        setProgress(progress);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }
}
