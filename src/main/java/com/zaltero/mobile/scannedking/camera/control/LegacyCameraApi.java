/*
 * Older camera contract built on android.hardware.Camera. A caller attaches it to an Activity and
 * a GridSurfaceView together with a LifecycleCallback for preview start and failure, then sets the
 * output directory, file name, shutter sound and multi-shot flag through configure. Flash is
 * handled as plain strings, and the preview size comes back as Camera.Size.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import com.zaltero.mobile.scannedking.camera.utils.views.GridSurfaceView;

import java.util.List;

@Deprecated
public interface LegacyCameraApi {
    // Methods
    void attach(Activity activity, GridSurfaceView gridView,
                LifecycleCallback lifecycleCallback);
    void stopPreview();
    void release();

    void setOrientationListener(OrientationListener listener);
    void setStateCallback(StateCallback callback);
    void setPictureCallback(PhotoCallback callback);

    boolean isCameraSupported(Context context);

    void configure(String outputDir, String outputName,
                   boolean shutterSound, boolean multiShot);
    void setCapturing(boolean bCapturing);
    List<String> getPhotoPaths();

    boolean isFlashSupported(Context context);
    /**
     * The flash mode is a String here, unlike the FlashMode enum in CameraApi, so the accepted
     * values depend on the implementation.
     */
    void setFlashMode(String flashMode);
    String getFlashMode();

    Camera.Size getPreviewSize();

    // Callbacks
    interface StateCallback {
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
}
