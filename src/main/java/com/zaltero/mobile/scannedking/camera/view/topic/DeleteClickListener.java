/*
 * Click handler for the delete button; each click calls deleteImage, which asks for confirmation
 * before removing anything.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    DeleteClickListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteImage();
    }
}
