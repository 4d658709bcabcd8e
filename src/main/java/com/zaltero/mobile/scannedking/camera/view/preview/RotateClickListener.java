/*
 * Routes a click to rotatePicture, passing the clicked view, whose context loads the reprocessed
 * image into the current page.
 */
package com.zaltero.mobile.scannedking.camera.view.preview;

import android.view.View;

class RotateClickListener implements View.OnClickListener {

    final PhotoPreviewFragment fragment;

    RotateClickListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rotatePicture(v);
    }
}
