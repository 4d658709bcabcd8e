/*
 * Shows or hides the template strip on each click by delegating to the activity's
 * toggleTemplateVisibility.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class TemplateToggleClickListener implements View.OnClickListener {
    final PtActivity activity;

    TemplateToggleClickListener(PtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleTemplateVisibility();
    }
}
