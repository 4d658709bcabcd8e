/*
 * Routes a click to exitCamera, which pops the preview fragment off FxCameraActivity without
 * submitting anything.
 */
package com.zaltero.mobile.scannedking.camera.view.preview;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final PhotoPreviewFragment fragment;

    ExitClickListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitCamera();
    }
}
