/*
 * Click handler for the close button; each click calls closePage on the fragment, which pops the
 * preview page.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    CloseClickListener(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
