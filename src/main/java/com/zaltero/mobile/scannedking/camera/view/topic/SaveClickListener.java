/*
 * On a click, asks the activity to add a page, reaching it through the owning
 * CanvasLoadedListener's activity field.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final CanvasLoadedListener owner;

    SaveClickListener(CanvasLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.addPage();
    }
}
