/*
 * Shows the activity's loading dialog, building it on first use from progressbar_alert and keeping
 * it in the activity so that repeated calls reuse one dialog; it runs on the UI thread through
 * runOnUiThread.
 */
package com.lantelix.commonlibrary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelix.commonlibrary.R;

/**
 * 显示进度条
 */
class ShowProgressTask implements Runnable {

    final BaseActivity activity;
    final String message;

    ShowProgressTask(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null) {
            activity.progressDialog =
                    new AlertDialog.Builder(activity, R.style.AlertDialogTheme).create();
            LinearLayout loadingView =
                    (LinearLayout) ((LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.progressbar_alert, null);
            activity.progressText = (TextView) loadingView.findViewById(R.id.tv_progress);
            // The dialog is not cancelable, so back presses and outside taps do not close it;
            // hideLoading has to close it.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setView(loadingView);
        }

        // A null message keeps the current text, which on a fresh dialog is the layout's own text.
        // A second call while the dialog is showing only updates the text, because show is
        // skipped.
        if ((activity.progressDialog != null) && (message != null)) {
            activity.progressText.setText(message);
        }
        if ((activity.progressDialog != null) && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }
}
