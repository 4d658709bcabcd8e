/*
 * Runs when the canvas finishes its first load. It hides the loading indicator and, only for a
 * PictureListActivity caller, fills and wires the template strip. It then wires the back button to
 * add a page and the title to open the save dialog.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;

class CanvasLoadedListener implements MyFrameLayout.LoadCallback {
    final PtActivity activity;

    CanvasLoadedListener(PtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.hideLoading();
        if (activity.callerClassName.endsWith(PictureListActivity.class.getName())) {
            activity.templateScroll.initItems(activity);
            activity.templateScroll.setOnItemSelectListener(new TemplateSelectListener(this));
        }
        activity.backButton.setOnClickListener(new SaveClickListener(this));
        activity.titleView.setOnClickListener(new SaveAsClickListener(this));
    }
}
