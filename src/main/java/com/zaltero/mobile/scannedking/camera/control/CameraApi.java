package com.zaltero.mobile.scannedking.camera.control;

import android.content.Context;
import android.util.Size;

import java.util.List;

/**
 * Interface for a simple camera api for taking photos.
 */
public interface CameraApi {
    // Methods
    void open();
    void release();
    void startPreview();
    void stopPreview();

    void setOrientationListener(OrientationListener listener);
    void setStateCallback(StateCallback callback);
    void setPictureCallback(PhotoCallback callback);

    /**
     * Each implementation decides how the flash, zoom and support checks apply to its camera.
     */
    boolean isCameraSupported(Context context);

    /**
     * With multiShot set, every photo is kept under a distinct path; otherwise each shot writes to
     * the single output name.
     */
    void configure(String outputDir, String outputName,
                   boolean shutterSound, boolean multiShot);
    void setCapturing(boolean bCapturing);
    List<String> getPhotoPaths();

    boolean isFlashSupported(Context context);
    void setFlashMode(FlashMode flashMode);
    FlashMode getFlashMode();

    boolean isZoomSupported(int dist);
    Size getPreviewSize();

    // Callbacks
    interface StateCallback {
        void onOpened();
        void onClosed();
    }

    interface OrientationListener {
        void onOrientationChanged(int degree);
    }

    interface LifecycleCallback {
        void onStart();
        void onStop();
    }

    // Types
    enum FlashMode {
        CLOSE,
        AUTO,
        ON,
        TORCH
    }
}
