/*
 * Routes a click to finishWithSelection, which records the shown page index on the activity before
 * popping the preview.
 */
package com.zaltero.mobile.scannedking.camera.view.preview;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final PhotoPreviewFragment fragment;

    FinishClickListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithSelection();
    }
}
