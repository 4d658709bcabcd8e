/*
 * Click handler for the confirm button; each click calls confirmImage, reporting the current page
 * to the activity.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    ConfirmClickListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmImage();
    }
}
