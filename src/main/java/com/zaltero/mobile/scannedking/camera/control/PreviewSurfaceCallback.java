/*
 * Binds Camera1Controller to the preview surface: it opens the camera when the surface is created,
 * stops the preview when the surface is destroyed and ignores size changes.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.view.SurfaceHolder;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    PreviewSurfaceCallback(Camera1Controller owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        owner.open();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        owner.stopPreview();
    }

    final Camera1Controller owner;
}
