/*
 * Contract for a photo camera driven by a screen. It covers lifecycle calls, listeners for
 * orientation, swipes and finished captures, and a takePicture call that names the output
 * directory and file and sets the shutter sound and multi-shot flags. It also lists the saved
 * photo paths and removes one by index, and it controls the flash through the FlashMode enum.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.content.Context;
import android.util.Size;

import java.util.List;

/**
 * Interface for a simple camera api for taking photos.
 */
public interface CameraApi {
    // Methods
    void destroy();
    void release();
    void pause();
    void resume();

    void setOrientationListener(OrientationListener listener);
    void setSwipeCallback(SwipeListener callback);
    void setCaptureListener(PhotoCallback callback);

    boolean isCameraSupported(Context context);

    void takePicture(String outputDir, String outputName,
                   boolean shutterSound, boolean multiShot);
    void setCapturing(boolean bCapturing);
    List<String> getPhotoPaths();

    boolean isFlashSupported(Context context);
    void setFlashMode(FlashMode flashMode);
    FlashMode getFlashMode();

    boolean removePhoto(int index);
    /**
     * Returns android.util.Size, while LegacyCameraApi returns Camera.Size for the same purpose.
     */
    Size getPreviewSize();

    // Callbacks
    interface SwipeListener {
        void onSwipeRight();
        void onSwipeLeft();
    }

    interface OrientationListener {
        void onOrientationChanged(int degree);
    }

    interface LifecycleCallback {
        void onPreviewStarted();
        void onPreviewFailed();
    }

    // Types
    enum FlashMode {
        CLOSE,
        AUTO,
        ON,
        TORCH
    }
}
