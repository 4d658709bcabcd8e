/*
 * Routes a click to the fragment's deletePicture, which asks for confirmation before removing the
 * shown image.
 */
package com.zaltero.mobile.scannedking.camera.view.preview;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final PhotoPreviewFragment fragment;

    DeleteClickListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deletePicture();
    }
}
