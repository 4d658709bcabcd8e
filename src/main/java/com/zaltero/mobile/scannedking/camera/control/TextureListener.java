/*
 * Links the preview TextureView's surface lifecycle to Camera2Controller. The camera is opened
 * with the surface's size once it becomes available, and the preview transform is recomputed
 * whenever that size changes.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class TextureListener implements TextureView.SurfaceTextureListener {
    final Camera2Controller owner;

    TextureListener(Camera2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        owner.openCamera(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the view to release the SurfaceTexture itself after destruction.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        owner.configureTransform(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
