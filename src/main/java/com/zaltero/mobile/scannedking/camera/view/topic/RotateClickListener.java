/*
 * Click handler for the rotate button; each click passes the clicked view to rotateImage for the
 * current image.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    RotateClickListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rotateImage(v);
    }
}
