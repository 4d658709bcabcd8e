/*
 * Drives the deprecated android.hardware.Camera API behind LegacyCameraApi. attach wires up a
 * GridSurfaceView's holder, touch handling and an orientation listener. open acquires the back
 * camera, tunes a cached Camera.Parameters and starts preview, and configure sets the JPEG
 * rotation and calls takePicture into PictureSaveCallback. Touches are sorted into swipes, taps
 * that run tap-to-focus, and two-finger pinches that step the zoom. Every setter edits the shared
 * cached parameters and then pushes them with setParameters, so open must run before the flash,
 * zoom, size or capture methods.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.zaltero.mobile.scannedking.camera.utils.views.GridSurfaceView;
import com.lantelix.commonlibrary.file.CameraSupportUtils;
import com.lantelix.commonlibrary.file.ShutterSoundPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Camera1Controller implements LegacyCameraApi {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Cached copy filled by open(). Each change is made here and then pushed with setParameters,
     * and tapToFocus reloads it from the camera when a push fails.
     */
    private Camera.Parameters parameters;
    String filePath;
    String fileTag;
    /**
     * Photo paths for the session. attach clears an existing list and keeps using it rather than
     * replacing it, and stopPreview also clears it.
     */
    List<String> paths;
    GridSurfaceView surfaceView;
    private Activity activity;
    PhotoCallback callback;
    boolean isBatch;
    private String flashMode;
    private OrientationEventListener orientationListener;
    LegacyCameraApi.OrientationListener listener;
    private LegacyCameraApi.StateCallback swipeListener;
    private LegacyCameraApi.LifecycleCallback previewListener;
    /**
     * X position of the last single-finger ACTION_DOWN. It is compared on ACTION_UP to tell a
     * swipe from a tap.
     */
    private float lastX;

    /**
     * JPEG rotation that configure uses in landscape. It starts at 90, the same value portrait
     * always uses.
     */
    int rotation = 90;

    boolean enabled = false;

    /**
     * Finger spacing from the previous two-finger event. The pinch direction is the sign of the
     * new spacing minus this value.
     */
    private float lastSpan = 1.0f;
    /**
     * Set by two-finger events and cleared on the next single-finger ACTION_DOWN. This stops the
     * lift after a pinch from being read as a swipe or a tap.
     */
    private boolean multiTouch = false;

    boolean focusing = false;

    /**
     * Built once at field init, so attach registers and stopPreview removes the same instance.
     */
    private SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(this);

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
     * Example: points (0,0) and (3,4) give 5.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Steps zoom by 2 per call, only while there is room. With a max of 10, zoom 8 goes to 10 but
     * zoom 9 stays put, and zooming out stops once zoom is 1 or less. Does nothing when zoom is
     * unsupported.
     */
    private void adjustZoom(boolean scaleUp) {
        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            int currentZoom = parameters.getZoom();

            if (scaleUp && currentZoom < maxZoom - 1) {
                currentZoom += 2;
            } else if (!scaleUp && currentZoom > 1) {
                currentZoom -= 2;
            }
            parameters.setZoom(currentZoom);
            camera.setParameters(parameters);
        }
    }

    /**
     * Focus area uses view coordinates and metering uses raw screen coordinates at 1.5 scale. Area
     * weights 600 and 400 lie within the API's 1..1000 range. The focus mode is left at macro
     * when the camera accepts it; nothing here restores it.
     */
    private void tapToFocus(MotionEvent event) {
        if (camera == null) {
            return;
        }
        // Raised here; nothing in this method clears it.
        focusing = true;

        int screenWidth = surfaceView.getWidth();
        int screenHeight = surfaceView.getHeight();

        Rect focusRect = CameraUtils.calculateFocusArea(event.getX(), event.getY(), screenWidth, screenHeight, 1);
        Rect meteringRect = CameraUtils.calculateFocusArea(event.getRawX(), event.getRawY(), screenWidth, screenHeight, 1.5f);

        surfaceView.setCircle(event.getX(), event.getY(), true);

        // Cancels any running focus so the new mode and areas apply to the autoFocus below.
        camera.cancelAutoFocus();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        // Areas are set only when the device reports room for at least one; otherwise only the
        // focus mode changes.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, 600));
            parameters.setFocusAreas(focusAreas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRect, 400));
            parameters.setMeteringAreas(meteringAreas);
        }
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            // Rejected parameters are replaced by the camera's current ones so the cache matches
            // the device.
            parameters = camera.getParameters();
        }
        // Autofocus still runs when the push failed. The listener receives the original tap event.
        camera.autoFocus(new AutoFocusListener(this, event));
    }

    private Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);

    private void startOrientationListener() {
        if (activity == null) {
            return;
        }
        // Created on each attach and enabled at once. open re-enables it, and both closeCamera and
        // stopPreview disable it.
        orientationListener = new OrientationTracker(this, activity);
        orientationListener.enable();
    }

    /**
     * Needs open() to have run, since parameters is null before that.
     */
    @Override
    public Camera.Size getPreviewSize() {
        return parameters.getPreviewSize();
    }

    /**
     * Resets the path list, hooks the surface callback and touch handling to the given view, then
     * starts orientation tracking. The camera itself opens later through open().
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void attach(Activity activity, GridSurfaceView cameraView, LifecycleCallback listener) {
        previewListener = listener;
        if (paths == null) {
            paths = new ArrayList<>();
        } else {
            paths.clear();
        }
        surfaceView = cameraView;
        this.activity = activity;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setKeepScreenOn(true);
        // Older Camera preview surfaces required SURFACE_TYPE_PUSH_BUFFERS; newer platforms ignore
        // it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Returning true makes the view consume every touch, so ACTION_UP and two-pointer events
        // keep reaching onTouchEvent.
        cameraView.setOnTouchListener((v, event) -> {
            onTouchEvent(event);
            return true;
        });

        startOrientationListener();
    }

    public void onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    multiTouch = false;
                    lastX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // With no state callback set, or after a pinch, the lift does nothing.
                    // Tap-to-focus therefore also needs a state callback.
                    if (swipeListener == null || multiTouch) {
                        return;
                    }
                    // Thresholds are in pixels: more than 200 right is a right swipe, more than
                    // 200 left is a left swipe, and under 10 either way is a tap. Example: a 50 px
                    // drift triggers nothing.
                    if (event.getX() - lastX > 200) {
                        swipeListener.onSwipeRight();
                    } else if (event.getX() - lastX < -200) {
                        swipeListener.onSwipeLeft();
                    } else if (Math.abs(event.getX() - lastX) < 10) {
                        tapToFocus(event);
                    }
                    break;
            }
        } else if (event.getPointerCount() == 2) {
            float span;
            // Actions other than these two return before lastSpan is updated.
            switch (event.getAction()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    multiTouch = true;
                    span = getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    multiTouch = true;
                    span = getFingerSpacing(event);
                    // Equal spacing leaves zoom alone but still refreshes lastSpan.
                    if (span > lastSpan) {
                        adjustZoom(true);
                    } else if (span < lastSpan) {
                        adjustZoom(false);
                    }
                    break;
                default:
                    return;
            }
            lastSpan = span;
        }
    }

    @Override
    public void setOrientationListener(LegacyCameraApi.OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setStateCallback(LegacyCameraApi.StateCallback listener) {
        this.swipeListener = listener;
    }


    @Override
    public void setPictureCallback(PhotoCallback callback) {
        this.callback = callback;
    }


    /**
     * A null or unsupported mode list leaves both the field and the camera unchanged. parameters
     * must already exist, so call this after open().
     */
    @Override
    public void setFlashMode(String mode) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            // Kept so that a later open() applies this mode again.
            flashMode = mode;
            parameters.setFlashMode(flashMode);
            if (camera != null) {
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * Takes the shot. It stores the save target, sets the JPEG rotation (the rotation field in
     * landscape, 90 in portrait), then calls takePicture. The result arrives in pictureCallback,
     * and any exception is only printed.
     */
    @Override
    public void configure(String path, String tag, boolean isBatch, boolean isLandscape) {
        this.isBatch = isBatch;
        this.filePath = path;
        this.fileTag = tag;

        try {
            if (parameters != null) {
                if (isLandscape) {
                    parameters.setRotation(rotation);
                } else {
                    parameters.setRotation(90);
                }
                camera.setParameters(parameters);
            }
            camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCapturing(boolean flag) {
        enabled = flag;
    }

    @Override
    public boolean isFlashSupported(Context context) {
        return CameraSupportUtils.isFlashSupported(context);
    }


    /**
     * Only drops the orientation listener reference; the camera and surface are left to
     * closeCamera and stopPreview.
     */
    @Override
    public void release() {
        listener = null;
    }

    @Override
    public boolean isCameraSupported(Context context) {
        return CameraSupportUtils.isCameraSupported(context);
    }


    /**
     * Returns the live list, so callers see later additions and clears.
     */
    @Override
    public List<String> getPhotoPaths() {
        return paths;
    }

    @Override
    public String getFlashMode() {
        return parameters.getFlashMode();
    }

    /**
     * Does not stop or release the camera; closeCamera does that.
     */
    @Override
    public void stopPreview() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        if (paths != null) {
            paths.clear();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }

        ShutterSoundPlayer.getInstance().release();
    }

    /**
     * Returns silently when the device has no camera. The preview size is fitted to the view and
     * the picture size is chosen from the preview size. Any exception reports onPreviewFailed to
     * the lifecycle listener.
     */
    public void open() {
        try {
            if (!isCameraSupported(surfaceView.getContext())) {
                return;
            }
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            parameters = camera.getParameters();

            Camera.Size optimalSize = CameraUtils.chooseOptimalSize(parameters.getSupportedPreviewSizes(), surfaceView.getWidth(), surfaceView.getHeight());
            if (optimalSize != null) {
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            }

            Camera.Size bestSize = CameraUtils.chooseBestSize(parameters.getSupportedPictureSizes(), optimalSize);
            if (bestSize != null) {
                parameters.setPictureSize(bestSize.width, bestSize.height);
            }

            List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
            // Picks the middle entry of the supported list: 5 entries give index 2, 4 entries give
            // index 1.
            int maxFrameRate = frameRates.get((frameRates.size() - 1) / 2);
            parameters.setPreviewFrameRate(maxFrameRate);

            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);

            List<String> colorEffects = parameters.getSupportedColorEffects();
            if (colorEffects == null) {
                colorEffects = new ArrayList<>();
            }
            for (String colorEffect : colorEffects) {
                if (colorEffect.equals(Camera.Parameters.EFFECT_SOLARIZE)) {
                    break;
                }
            }

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            List<String> flashModes = parameters.getSupportedFlashModes();

            // A mode picked earlier through setFlashMode wins when supported; otherwise auto is
            // used if available.
            if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            } else if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }

            int orientation = CameraUtils.getDisplayOrientation(activity, 0);
            camera.setDisplayOrientation(orientation);
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                closeCamera();
            }
            // Parameters are pushed after the preview display is bound and before startPreview.
            camera.setParameters(parameters);
            if (orientationListener != null) {
                orientationListener.enable();
            }
            camera.startPreview();
            if (previewListener != null) {
                previewListener.onPreviewStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (previewListener != null) {
                previewListener.onPreviewFailed();
            }
        }
    }

    /**
     * The preview callback is cleared before stopping so no frame arrives during release. Nulling
     * the field makes repeat calls do nothing.
     */
    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }
}
