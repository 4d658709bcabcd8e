/*
 * Hides the activity's template strip when the canvas is tapped while the strip is showing; a tap
 * while it is already hidden does nothing.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class CanvasClickListener implements MyFrameLayout.CanvasClickListener {
    final PtActivity activity;

    CanvasClickListener(PtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCanvasClick() {
        if (activity.templateScroll.getVisibility() == View.VISIBLE) {
            activity.templateScroll.setVisibility(View.GONE);
        }
    }
}
