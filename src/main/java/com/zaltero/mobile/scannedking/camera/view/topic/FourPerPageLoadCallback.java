package com.zaltero.mobile.scannedking.camera.view.topic;

/**
 * After the template with four pictures a page has loaded: shows the page count and ends the progress
 * that changeTemplate started.
 */
class FourPerPageLoadCallback implements MyFrameLayout.LoadCallback {
    final PtActivity activity;

    FourPerPageLoadCallback(PtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.pageIndicator.setText((activity.canvasView.getCurrentPage() + 1) + "/" + activity.canvasView.getCanvasNum());
        activity.hideLoading();
    }
}
