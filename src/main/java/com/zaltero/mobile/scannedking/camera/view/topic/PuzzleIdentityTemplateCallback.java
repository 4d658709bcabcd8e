/*
 * When MyFrameLayout reports the load done, this callback shows the one-based current page over
 * the canvas count, so page 0 of 2 reads 1/2. It then logs PUZZLE_CREATE_IDENTITY_TEMPLATE and
 * hides the activity's loading indicator.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;

class PuzzleIdentityTemplateCallback implements MyFrameLayout.LoadCallback {
    final PtActivity activity;

    PuzzleIdentityTemplateCallback(PtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        this.activity.pageIndicator.setText(String.valueOf(this.activity.canvasView.getCurrentPage() + 1 + "/" + this.activity.canvasView.getCanvasNum()));
        AnalyticsHelper.logEvent(this.activity, "PUZZLE_CREATE_IDENTITY_TEMPLATE");
        this.activity.hideLoading();
    }
}
