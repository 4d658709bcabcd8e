/*
 * Passes the index picked in the template strip to changeTemplate, which reloads the canvas with
 * that layout; indexes outside zero to six are ignored there.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import com.zaltero.mobile.scannedking.utils.views.FxPuzzleTemplateHorizontalScrollView;

class TemplateSelectListener implements FxPuzzleTemplateHorizontalScrollView.OnItemSelectListener {
    final CanvasLoadedListener owner;

    TemplateSelectListener(CanvasLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int which) {
        owner.activity.changeTemplate(which);
    }
}
