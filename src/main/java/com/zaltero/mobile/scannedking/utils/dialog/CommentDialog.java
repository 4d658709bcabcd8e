package com.zaltero.mobile.scannedking.utils.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * "Do you like the app?" prompt: praise leads to the app market, complaints to the feedback
 * dialog; what each does is up to the listener.
 */
public class CommentDialog {

    private final Activity activity;
    /**
     * May stay null; the buttons then only close the dialog.
     */
    private OnCommentActionListener listener;

    public CommentDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Every button closes the dialog; "以后再说" has no action, and nothing here records the
        // choice.
        new AlertDialog.Builder(activity)
                .setTitle("喜欢这个应用吗？")
                .setMessage("您的评价是我们前进的动力")
                .setPositiveButton("好评鼓励", (dialog, which) -> {
                    if (listener != null) {
                        listener.onPraise();
                    }
                })
                .setNegativeButton("我要吐槽", (dialog, which) -> {
                    if (listener != null) {
                        listener.onFeedback();
                    }
                })
                .setNeutralButton("以后再说", null)
                .show();
    }

    public interface OnCommentActionListener {
        void onPraise();

        void onFeedback();
    }
}
