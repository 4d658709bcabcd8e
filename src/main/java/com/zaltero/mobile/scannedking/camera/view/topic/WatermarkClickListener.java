/*
 * On each click, removes the watermark if one is set, or otherwise asks for watermark text,
 * through toggleWatermark.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class WatermarkClickListener implements View.OnClickListener {
    final PtActivity activity;

    WatermarkClickListener(PtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleWatermark();
    }
}
