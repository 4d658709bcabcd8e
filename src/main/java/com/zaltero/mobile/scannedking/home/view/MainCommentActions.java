/*
 * Handles the two choices of the rating dialog. Praise asks IntentHelper to open an app market and
 * shows a toast when that returns false. Feedback hands over to the activity's own feedback
 * dialog.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.utils.dialog.CommentDialog;
import com.lantelix.commonlibrary.file.IntentHelper;
import com.lantelix.commonlibrary.file.MessageHelper;

/**
 * Praise opens the app market; a complaint opens the feedback dialog.
 */
class MainCommentActions implements CommentDialog.OnCommentActionListener {
    final MainActivity activity;

    MainCommentActions(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraise() {
        if (!IntentHelper.openAppMarket(activity)) {
            MessageHelper.showToast(activity, "您的手机没有安装Android应用市场");
        }
    }

    @Override
    public void onFeedback() {
        activity.showFeedbackDialog();
    }
}
