/*
 * Refreshes the page counter on each page change; the index is zero-based, so index 0 with three
 * canvases shows 1/3.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

class PageChangeListener implements VerticalPageLayout.PageChangeListener {

    final PtActivity activity;

    PageChangeListener(PtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int index) {
        activity.pageIndicator.setText(index + 1 + "/" + activity.canvasView.getCanvasNum());
    }
}
