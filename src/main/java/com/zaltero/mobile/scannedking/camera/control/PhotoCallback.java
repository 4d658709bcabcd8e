package com.zaltero.mobile.scannedking.camera.control;

/**
 * Interface to handle taking picture callback.
 */
public interface PhotoCallback {
    /**
     * Called on taking photo finished.
     */
    void onPhotoTaken();
}
