/*
 * Opens the activity's save dialog on a click, reaching the activity through the
 * CanvasLoadedListener that created it.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class SaveAsClickListener implements View.OnClickListener {
    final CanvasLoadedListener owner;

    SaveAsClickListener(CanvasLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.showSaveDialog();
    }
}
