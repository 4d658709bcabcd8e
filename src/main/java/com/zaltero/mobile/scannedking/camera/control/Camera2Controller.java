/*
 * Drives a non-front Camera2 camera that shows a preview on a TextureView and saves JPEG stills.
 * resume() starts a camera handler thread and opens the camera once the texture surface exists.
 * openCamera picks the camera and its preview size, JPEG reader size and zoom and flash limits,
 * and createPreviewSession binds the preview and JPEG surfaces into one session. A still capture
 * is steered by the afState field: takePicture either triggers autofocus (state 1) or jumps to
 * state 4 and captures at once, runPrecaptureSequence sets state 2, captureStillPicture pauses the
 * preview and shoots, and unlockFocus returns to state 0 and restarts the preview. Touches become
 * tap-to-focus, horizontal swipes or pinch zoom, and the zoom crop region is reused by focus and
 * still requests.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltero.mobile.scannedking.camera.utils.views.AutoFitTextureView;
import com.lantelix.commonlibrary.file.CheckDeviceInformation;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.ShutterSoundPlayer;
import com.lantelix.commonlibrary.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Camera I/O runs on backgroundHandler and UI notifications on uiHandler, while
 * cameraOpenCloseLock keeps pause() from closing the camera during an open.
 */
public class Camera2Controller implements CameraApi {
    /**
     * Maps a display rotation constant to a base JPEG angle, which getJpegOrientation then adjusts
     * by the sensor orientation.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    /**
     * previewSize is the stream size of the preview surface, and largestSize is the largest JPEG
     * output size, whose coordinates setZoom uses for its crop rectangle.
     */
    private Size previewSize, largestSize;
    /**
     * Holds the characteristics of the last camera examined in openCamera's loop, which is the
     * camera that gets opened, and is read later for AF modes, metering regions and hardware
     * level.
     */
    CameraCharacteristics characteristics;
    private HandlerThread backgroundThread;

    /**
     * backgroundHandler exists only between resume() and pause(), and uiHandler posts to the main
     * looper until destroy() sets it to null.
     */
    Handler backgroundHandler, uiHandler;
    CameraDevice cameraDevice;
    private ImageReader imageReader;
    CameraCaptureSession captureSession;
    CaptureRequest.Builder previewRequestBuilder;
    /**
     * 相机传感器方向
     */
    private int sensorOrientation;
    int jpegRotation = 90;

    /**
     * Set only through setCapturing and never read in this class.
     */
    boolean lockFocus = false;
    /**
     * Paths of saved photos; removePhoto deletes the file and the entry together, and destroy()
     * clears the list.
     */
    List<String> photoPaths;
    LifecycleCallback stateListener;
    OrientationListener captureListener;
    AutoFitTextureView textureView;
    private Activity activity;
    private OrientationEventListener orientationListener;
    public long takeStartTime;
    long lastTouchTime;
    /**
     * Timeout in milliseconds, public so that callers can change it; takeStartTime records when
     * takePicture began.
     */
    public long captureTimeout = 6000;
    /**
     * Receives each finished JPEG on the camera thread, because openCamera registers it with
     * backgroundHandler.
     */
    private final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageAvailableListener(this);
    private Surface previewSurface;
    private SwipeListener swipeListener;
    private PreviewTransform meteringHelper;
    private ShrinkAnimation focusAnimation;
    private View overlayView;
    /**
     * Shared by the repeating preview request and the focus and precapture captures, so it sees
     * every result while afState moves between states.
     */
    CameraCaptureSession.CaptureCallback captureCallback = new FocusCaptureCallback(this);

    /**
     * Reused for every tap: buildMeteringRectangle overwrites it, so it always holds the most
     * recent mapped focus area.
     */
    private Rect focusRect;
    /**
     * Preview-space area that touch points are clamped into; openCamera sizes it as texture width
     * by width times the preview aspect ratio.
     */
    private Rect activeArray;
    private MeteringRectangle[] afRegions;
    private MeteringRectangle[] aeRegions;
    /**
     * Crop set by setZoom and applied again to focus and still-capture requests so they match the
     * zoomed preview; openCamera resets it to null.
     */
    Rect cropRegion;
    private CameraManager cameraManager;
    private String cameraId;
    private boolean flashSupported;
    // 拍照流程状态：0 预览，1 等待对焦，2 等待预拍摄，4 直接拍照
    int afState = 0;
    /**
     * Values taken by afState; afState is changed only here, by the capture flow, and focusAt runs
     * only while it is 0.
     */
    static final int STATE_PREVIEW = 0;
    static final int STATE_WAITING_LOCK = 1;
    static final int STATE_WAITING_PRECAPTURE = 2;
    static final int STATE_WAITING_NON_PRECAPTURE = 3;
    static final int STATE_PICTURE_TAKEN = 4;
    /**
     * A single permit; openCamera takes it with a 2.5 s limit, and pause() waits on it with no
     * limit, so a close cannot run in the middle of an open.
     */
    Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * AUTO by default; takePicture reads it to choose between the autofocus path and a direct
     * capture.
     */
    private FlashMode flashMode = FlashMode.AUTO;
    private float touchDownX;
    /**
     * Becomes true once a second finger zooms and is reset only on the next ACTION_DOWN, so a lift
     * that ends a pinch never counts as a swipe.
     */
    private boolean isScrolling = false;
    /**
     * Stays 0 when the camera does not report SCALER_AVAILABLE_MAX_DIGITAL_ZOOM; setZoom then
     * returns early for every scale of 1 or more, so zoom is disabled.
     */
    private float maxDigitalZoom = 0;
    String filePath;
    String fileName;
    boolean useFlash;
    PhotoCallback callback;
    /**
     * Zoom level that a pinch-in multiplies; onZoomEnd sets it to the last scale clamped to
     * between 1 and getMaxZoom().
     */
    private float scaleStart = 1;
    /**
     * Offset that a spread adds to; onZoomEnd copies tempScale into it.
     */
    private float scaleBase = 0;
    private float tempScale = 0;
    private float currentScale;
    /**
     * Finger distance at the start of a pinch; 0 means not yet recorded, and onZoomMove fills it
     * in on the first move.
     */
    private float touchDownDistance = 0;

    static {
        // For a sensor at 90 degrees the formula in getJpegOrientation returns these values
        // unchanged, because (value + 90 + 270) % 360 equals value.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Stores the views and listener, prepares the focus animation on the overlay, and installs the
     * touch listener on the preview; the camera is not opened until resume().
     */
    @SuppressLint("ClickableViewAccessibility")
    public Camera2Controller(Activity activity, AutoFitTextureView texture, View overlay, LifecycleCallback callback) {
        this.textureView = texture;
        this.overlayView = overlay;
        this.activity = activity;
        this.stateListener = callback;
        // The animation is built once here and reused for every tap by showFocusIndicator.
        focusAnimation = new ShrinkAnimation(overlay);
        uiHandler = new Handler(Looper.getMainLooper());
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        } else {
            photoPaths.clear();
        }
        focusRect = new Rect();
        texture.setOnTouchListener(new PreviewTouchListener(this));
    }

    /**
     * Bounds val to the range min to max; max is checked first.
     */
    private static int clamp(int val, int min, int max) {
        if (val > max) {
            return max;
        } else if (val < min) {
            return min;
        }
        return val;
    }

    /**
     * 设置对焦注册的点以及面积大小
     */
    private MeteringRectangle buildMeteringRectangle(int areaSize, int weight, float x, float y) {
        // Builds an areaSize square centred on the touch point and shifts it so it stays inside
        // activeArray. Example: areaSize 216 and x 50 give 50 - 108 = -58, which is clamped to
        // left 0, so the square spans 0 to 216.
        int hS = areaSize / 2;
        int x0 = clamp((int) x - hS, activeArray.left, activeArray.right - areaSize);
        int y0 = clamp((int) y - hS, activeArray.top, activeArray.bottom - areaSize);
        RectF rectF = new RectF(x0, y0, x0 + areaSize, y0 + areaSize);
        // Converts from preview coordinates into the camera's coordinate space before the
        // rectangle is handed to the request.
        rectF = meteringHelper.mapPreviewRect(rectF);
        setFocusRect(rectF);
        // Weight 1000 is the largest metering weight that Camera2 accepts.
        return new MeteringRectangle(focusRect, weight);
    }

    /**
     * Rounds each edge to the nearest pixel and writes it into the shared focusRect rather than
     * into a new Rect.
     */
    private void setFocusRect(RectF rectF) {
        focusRect.left = Math.round(rectF.left);
        focusRect.top = Math.round(rectF.top);
        focusRect.right = Math.round(rectF.right);
        focusRect.bottom = Math.round(rectF.bottom);
    }

    /**
     * 拍照请求的闪光灯模式设置 将闪光灯更改为currentFlashState
     */

    private void applyFlashMode(CaptureRequest.Builder requestBuilder) {
        // The builder is left unchanged on cameras without a flash unit.
        if (!flashSupported) {
            return;
        }
        Logger.logError("============currentFlashState=======" + flashMode);
        // Used for the still capture: ON lights the torch rather than firing a single flash, and
        // AUTO sets only the AE mode and keeps the template's FLASH_MODE.
        switch (flashMode) {
            case ON:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(
                        CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;

            case AUTO:
                requestBuilder.set(
                        CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
            case CLOSE:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

                break;
            case TORCH:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(
                        CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
        }
    }

    /**
     * True for LIMITED or LEGACY hardware levels; unlockFocus uses it to skip resetting the AE
     * precapture trigger on those devices.
     */
    boolean isLimitedOrLegacy(CameraCharacteristics characteristics) {
        return characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ==
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED ||
                characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ==
                        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    /**
     * Retrieves the JPEG orientation from the specified screen rotation.
     *
     * @param rotation The screen rotation.
     * @return The JPEG orientation
     */
    private int getJpegOrientation(int rotation) {
        // We have to take the sensor orientation into account and rotate JPEG properly.
        // For devices with orientation of 90, we simply return our mapping from ORIENTATIONS.
        // For devices with orientation of 270, we need to rotate the JPEG 180 degrees.
        return (ORIENTATIONS.get(rotation) + sensorOrientation + 270) % 360;
    }

    /**
     * Configures the necessary {@link Matrix} transformation to the texture view. This method should
     * be called after the camera preview size is determined and also the size
     * of the texture view is fixed.
     *
     * @param viewWidth  The width of the texture view
     * @param viewHeight The height of the texture view
     */
    final void configureTransform(int viewWidth, int viewHeight) {
        // Both preview size and view size must be known before this runs, because previewSize is
        // read without a null check.
        if (null == textureView || null == textureView || null == activity) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0f, 0f, viewWidth, viewHeight);
        // The buffer rectangle uses the preview size with width and height swapped, because a
        // landscape sensor stream is shown in a rotated view.
        RectF bufferRect = new RectF(0f, 0f, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Taking the larger ratio makes the preview cover the whole view, cropping any
            // overflow instead of leaving bars.
            float scale = Math.max(
                    (float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 is 1 and ROTATION_270 is 3, so this rotates by -90 or +90 degrees about
            // the view centre.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * 按当前闪光灯模式设置请求的自动曝光和闪光灯参数
     */
    void applyFlashModeForCapture(CaptureRequest.Builder requestBuilder) {
        // Applied to the repeating preview request by setFlashMode. Here ON forces the flash for
        // every exposure, and AUTO lets AE decide with FLASH_MODE left off.
        if (!flashSupported) {
            return;
        }
        Logger.logError("============currentFlashState=======" + flashMode);
        // TORCH and ON differ here: TORCH keeps the lamp lit continuously, while ON uses
        // CONTROL_AE_MODE_ON_ALWAYS_FLASH with a single flash.
        switch (flashMode) {
            case ON:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                requestBuilder.set(
                        CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
            case AUTO:
                requestBuilder.set(
                        CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                requestBuilder.set(
                        CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case CLOSE:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

                break;
            case TORCH:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(
                        CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
        }
    }

    /**
     * Picks the AF or AE region limit; a limit of 0 means the camera ignores regions of that kind,
     * so focusAt skips setting them.
     */
    private boolean hasMeteringRegions(boolean isAf) {
        return (isAf ? characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) :
                characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)) > 0;
    }

    /**
     * Shows the overlay as a one-shot 500 ms animation at the tap point and then starts a focus
     * there.
     */
    private void showFocusIndicator(int touchX, int touchY) {
        overlayView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
        // Sets the overlay's existing layout params back on the view unchanged, which asks the
        // view for a new layout pass.
        overlayView.setLayoutParams(layoutParams);
        focusAnimation.setDuration(500);
        focusAnimation.setRepeatCount(0);
        focusAnimation.showAt(touchX, touchY);
        overlayView.startAnimation(focusAnimation);
        // focusAt does nothing while a capture is in progress (afState not 0), though the
        // animation still plays.
        focusAt(touchX, touchY);

    }

    /**
     * Straight-line distance between the first two pointers; for example dx 300 and dy 400 give
     * 500.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Called when a finger lifts during a pinch; it saves the zoom reached as the base for the
     * next gesture.
     */
    private void onZoomEnd(MotionEvent event) {

        // Clamps the saved start to between 1 and the maximum, so a pinch that overshoots does not
        // carry past the limits.
        if (currentScale < 1) {
            scaleStart = 1;
        } else {
            if (currentScale > getMaxZoom()) {
                scaleStart = getMaxZoom();
            } else {
                scaleStart = currentScale;
            }
        }
        // The next spread adds to this value. After a pinch-in it holds the distance ratio (for
        // example 0.5), not a zoom level.
        scaleBase = tempScale;
        Logger.logError("onScaleEndonScaleEndonScaleEnd===" + currentScale);
    }

    /**
     * 执行拍照操作
     */
    final void captureStillPicture() {
        Logger.logError("============captureStillPicture");
        try {

            // Returns with no callback when the device is already closed, so afState keeps
            // whatever value it had.
            if (null == cameraDevice) {
                return;
            }
            // The request targets only the JPEG reader, so the preview surface receives no frame
            // from this capture.
            final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            // Use the same AF mode as the preview.
            Integer CONTROL_AF_MODE = previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE);
            // Copies the AF mode so the still shot does not change focus behaviour relative to the
            // preview.
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CONTROL_AF_MODE);
            // Uses the still-capture flash mapping, in which ON means torch.
            applyFlashMode(captureBuilder);

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

            // Example: display rotation 0 maps to 90, and with a sensor at 270 this gives (90 +
            // 270 + 270) % 360 = 270.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(rotation));

            // Reapplies the pinch zoom so the saved JPEG shows what the preview showed.
            if (cropRegion != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
            CameraCaptureSession.CaptureCallback StillCaptureListener = new StillCaptureCallback(Camera2Controller.this);
            // The repeating preview is stopped before the single capture, and unlockFocus is the
            // method that starts setRepeatingRequest again.
            captureSession.stopRepeating();
            captureSession.capture(captureBuilder.build(), StillCaptureListener, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 建立预览会话
     */
    final void createPreviewSession() {
        try {
            // Requires a live texture, an open cameraDevice and an imageReader from openCamera;
            // the default buffer size must be set before the Surface is wrapped so the stream uses
            // the chosen preview size.
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            previewSurface = new Surface(texture);
            previewRequestBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            // Both the preview and JPEG surfaces must be registered here. A capture request may
            // only target surfaces that belong to the session. The session reports on the camera
            // thread, where this runs.
            cameraDevice.createCaptureSession(
                    Arrays.asList(previewSurface, imageReader.getSurface()),
                    new SessionConfigCallback(this), backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (stateListener!=null){
                Logger.logError("==---==77777777777777777777777777777777");
                // Posted to the main looper because this failure is detected on the camera thread.
                uiHandler.post(() -> stateListener.onPreviewFailed());
            }

        }
    }

    /**
     * 触发自动对焦
     */
    private void triggerAutoFocus() {
        try {
            // The START trigger stays in the builder until unlockFocus or focusAt replaces it.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            // Equals STATE_WAITING_LOCK; it is set before the capture so the first result the
            // callback sees already finds the waiting state.
            afState = 1;
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Run the precapture sequence for capturing a still image.
     */
    final void runPrecaptureSequence() {
        // This is how to tell the camera to trigger.
        Logger.logError("============runPrecaptureSequence");
        try {
            // The precapture trigger makes AE measure, and fire the flash if needed, before the
            // still is taken.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // Tell #captureCallback to wait for the precapture sequence to be set.
            afState = 2;
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void startBackgroundThread() {
        // openCamera, the session, the captures and the ImageReader all deliver callbacks on this
        // thread; pause() stops it and waits for it to end.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * 启动屏幕方向监听
     */
    private void startOrientationListener() {
        // No listener is created without an activity, and pause() and destroy() both check for
        // null before disabling it.
        if (activity==null)return;
        orientationListener = new OrientationHandler(this,activity);
        orientationListener.enable();
    }

    /**
     * Unlock the focus and return to the preview state.
     */
    final void unlockFocus() {
        try {
            // Reset the auto-focus trigger
            previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            // Builder.set keeps only the last value for a key, so the requests built below carry
            // the IDLE triggers.
            previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            // The AE precapture trigger is reset only on devices above LIMITED, and CANCEL is set
            // only on API 23 or higher.
            if (!isLimitedOrLegacy(characteristics)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    previewRequestBuilder.set(
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                            CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                }
                previewRequestBuilder.set(
                        CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                        CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            }

            Logger.logError("mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE)befoer===="+previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            // Goes back to continuous focus, which replaces the AUTO mode that a tap set in
            // focusAt.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            Logger.logError("mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE)after===="+previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            // Back to STATE_PREVIEW, which lets focusAt respond to taps again.
            afState = 0;
            if (captureSession != null) {
                // Restarts the preview stopped by captureStillPicture and then sends one more
                // capture with the reset triggers.
                captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback,
                        backgroundHandler);
                captureSession.capture(previewRequestBuilder.build(), captureCallback,
                        backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until openCamera has chosen a size.
     */
    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Clamps scales below 1 up to 1 and ignores any scale above maxDigitalZoom. Requires an active
     * session and previewRequestBuilder.
     */
    public void setZoom(float scale) {
        if (scale < 1) {
            scale = 1;
        }
        if (scale > maxDigitalZoom) {
            return;
        }
        // The margin on each side grows in proportion to the scale. Example: a 4000x3000 largest
        // size, max zoom 4 and scale 2 give margins of 769 and 576, so the crop is Rect(769, 576,
        // 3231, 2424), about 1.6 times zoom.
        int widthDistance = (int) (largestSize.getWidth() / (maxDigitalZoom * 2.6) * scale);
        int heightDistance = (int) (largestSize.getHeight() / (maxDigitalZoom * 2.6) * scale);
        Rect sensor_Rect = new Rect(widthDistance, heightDistance, largestSize.getWidth() - widthDistance, largestSize.getHeight() - heightDistance);
        previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, sensor_Rect);
        // Kept so that focusAt and captureStillPicture can apply the same crop.
        cropRegion = sensor_Rect;
        try {
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在触摸点对焦并测光
     *
     * @param touchX touchX
     * @param touchY touchY
     */
    public void focusAt(float touchX, float touchY) {
        //正在拍照流程中则不进行重新位置对焦
        if (afState != 0) {
            // Any state other than 0 means a capture is in progress, and moving the focus point
            // then would disturb it.
            return;
        }
        // The focus square is one fifth of the view width, so for a 1080-px-wide view it is 216
        // px.
        MeteringRectangle meteringRectangle = buildMeteringRectangle(textureView.getWidth() / 5, 1000, touchX, touchY);
        afRegions = new MeteringRectangle[]{meteringRectangle};
        aeRegions = new MeteringRectangle[]{meteringRectangle};
        try {
            // AUTO focus mode runs one focus scan when triggered, rather than the continuous mode
            // that unlockFocus restores.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            previewRequestBuilder.set(CaptureRequest.CONTROL_MODE,
                    CameraMetadata.CONTROL_MODE_AUTO);
            // The same rectangle is used for AF and AE, and each is set only if the camera
            // supports regions of that kind.
            if (hasMeteringRegions(true)) {
                previewRequestBuilder.set(
                        CaptureRequest.CONTROL_AF_REGIONS, afRegions);
            }
            if (hasMeteringRegions(false)) {
                previewRequestBuilder.set(
                        CaptureRequest.CONTROL_AE_REGIONS, aeRegions);
            }
            if (cropRegion != null) {
                previewRequestBuilder.set(
                        CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
            Logger.logError("mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE)===="+previewRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            // The repeating request must carry IDLE; if it carried START, every preview frame
            // would restart the focus scan.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            //空闲状态下重新设置重复请求 使预览参数生效
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            // START then goes out in a single capture, so the scan is triggered once; its result
            // is not tracked (null callback).
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START);
            captureSession.capture(previewRequestBuilder.build(), null, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a camera and sizes, then asks CameraManager to open it; every failure is reported
     * through stateListener.onPreviewFailed() on the calling thread.
     */
    @SuppressLint("MissingPermission")
    public void openCamera(int width, int height) {
        try {
            if (!isCameraSupported(textureView.getContext())) {
                if (stateListener != null) {
                    Logger.logError("==---==333333333333333333333333333333");

                    stateListener.onPreviewFailed();
                }
                return;
            }
            // Clears any zoom from an earlier session, whose crop would not match the new sizes.
            this.cropRegion = null;
            cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

            // Each camera that passes the filters overwrites characteristics, the sizes,
            // imageReader, the zoom and flash limits and cameraId, so the values of the last
            // camera examined are the ones used.
            for (String cameraId : cameraManager.getCameraIdList()) {
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
                // Skip front facing cameras.
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Cameras that report no facing are not skipped; only those marked front-facing
                // are.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }
                int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                //noinspection ConstantConditions
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

                List<Size> bigEnough = Arrays.asList(map.getOutputSizes(SurfaceTexture.class));
                // The preview size depends on the sensor orientation and display rotation, and on
                // the width and height requested by the caller.
                previewSize = SizeChooser.chooseOptimalPreviewSize(activity, sensorOrientation, displayRotation, width, height, bigEnough);
                List<Size> largest = Arrays.asList(map.getOutputSizes(ImageFormat.JPEG));
                // The JPEG size is chosen to match the preview, while largestSize is kept
                // separately as the coordinate space for zoom cropping.
                Size pictroeSize = SizeChooser.chooseBestSize(largest, previewSize);
                largestSize = SizeChooser.getLargestSize(largest);
                // ImageReader that receives the JPEG pictures
                imageReader = ImageReader.newInstance(pictroeSize.getWidth(), pictroeSize.getHeight(), ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(onImageAvailableListener,backgroundHandler);

                Float maxZoomFactory = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                if (maxZoomFactory != null) {
                    maxDigitalZoom = maxZoomFactory;
                }
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A null FLASH_INFO_AVAILABLE is treated as no flash.
                flashSupported = available == null ? false : available;

                this.cameraId = cameraId;
                // Stops at the first camera whose preview exceeds 1000 px on either side;
                // otherwise the loop moves on to the next camera.
                if (previewSize.getHeight() > 1000 || previewSize.getWidth() > 1000) {
                    //大于1000直接跳出
                    break;
                }
            }
            // Example: a 1920x1080 preview gives a ratio of 1.78, and on a 1080-px-wide view
            // activeArray becomes 1080 by 1920.
            float prviewAspectRatio = (float) previewSize.getWidth() / previewSize.getHeight();
            int activeHeight = (int) (textureView.getWidth() * prviewAspectRatio);
            activeArray = new Rect(0, 0, textureView.getWidth(), activeHeight);
            // Tap points are mapped from activeArray into camera coordinates through this helper.
            meteringHelper = new PreviewTransform(characteristics, new RectF(activeArray));
            // Runs with the caller's width and height, before the camera is open, because it needs
            // only previewSize and the display rotation.
            configureTransform(width, height);

            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            Logger.logError("==---==bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
            // Waits at most 2.5 s for the permit. On timeout, the exception is caught below and
            // reported through stateListener.onPreviewFailed().
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                // Thrown inside the outer try, so it ends up as onPreviewFailed rather than
                // leaving the method.
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            try {
                // Once the call is accepted the permit is not released here; it stays taken
                // through the asynchronous open that stateCallback reports.
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
            } catch (Exception openError) {
                // Releases the permit only when openCamera itself throws, so a failed open does
                // not block pause() for ever.
                cameraOpenCloseLock.release();
                throw openError;
            }
        } catch (Exception e) {
            e.printStackTrace();

            // A caller that ran on the main thread gets this callback on the main thread.
            if (stateListener != null) {
                Logger.logError("==---==44444444444444444444444444");

                stateListener.onPreviewFailed();
            }
        }
    }

    /**
     * Receives the opened device on backgroundHandler, the handler passed to manager.openCamera.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDeviceCallback(this);

    /**
     * Set on the texture in resume() when its surface is not ready yet.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureListener(this);

    /**
     * Changes the flash mode and, on a flash-capable camera, updates the running preview at once.
     */
    @Override
    public void setFlashMode(FlashMode flashMode) {
        // The mode is stored even without flash support, so takePicture still uses it to choose
        // between focus and a direct capture.
        this.flashMode = flashMode;
        // flashSupported is false until openCamera has read the camera, so a call made before that
        // only stores the mode.
        if (!flashSupported) {
            return;
        }
        // On a flash-capable camera this needs an existing preview builder and session, since both
        // are used without a null check.
        applyFlashModeForCapture(previewRequestBuilder);
        // Clears any pending AF START so the new repeating request does not trigger a focus scan
        // on every frame.
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);


        try {
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOrientationListener(OrientationListener orientationListener) {
        this.captureListener = orientationListener;
    }

    @Override
    public void setSwipeCallback(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void setCaptureListener(PhotoCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the camera thread first, because openCamera passes backgroundHandler to the camera
     * calls.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void resume() {
        startBackgroundThread();
        startOrientationListener();
        Logger.logError("==---==aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        // If the surface already exists the camera opens now; otherwise surfaceTextureListener is
        // installed to wait for it.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * Closes everything in order (session, device, reader) and then stops the camera thread; it
     * must be paired with a later resume().
     */
    @Override
    public void pause() {
        //acquire 可以获得信号量或者一直阻塞 如果没有信号量
        try {
            // Waits without a limit until any open in progress gives back the permit.
            cameraOpenCloseLock.acquire();
            Logger.logError("22222222222===============2222222222222222========333333333");
            if (captureSession != null) {
                // Pending captures are discarded before the session is closed.
                captureSession.abortCaptures();
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (orientationListener != null) {
                orientationListener.disable();
            }
            // quitSafely lets queued messages finish, and join waits for the thread to exit before
            // the handler reference is dropped.
            backgroundThread.quitSafely();
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Always gives the permit back, even if a close step threw.
            cameraOpenCloseLock.release();
        }
    }

    /**
     * 设置保存参数并开始拍照
     */
    @Override
    public void takePicture(String filePath, String fileName, boolean isFlashOn, boolean isAutoFocused) {
        // The path, name and flash choice are kept in fields so they are still available when the
        // JPEG arrives later.
        useFlash = isFlashOn;
        this.filePath = filePath;
        this.fileName = fileName;
        // True only for ON and AUTO; in TORCH or CLOSE mode the picture is taken without an
        // autofocus pass.
        boolean deviceSupportFlash = !(flashMode == CameraApi.FlashMode.TORCH ||
                flashMode == CameraApi.FlashMode.CLOSE);
        takeStartTime = System.currentTimeMillis();
        Logger.logError("takeStatrTime====" + takeStartTime);
        // Autofocus runs only if the camera has more than one AF mode and the flash mode is ON or
        // AUTO; for example, CLOSE on a camera with autofocus skips straight to capture.
        if (hasAutoFocus() && deviceSupportFlash) {
            triggerAutoFocus();
        } else {
            Logger.logError("============NOcanTriggerAf===NOisFlashOn");
            // State 4 is STATE_PICTURE_TAKEN, which also makes focusAt ignore taps until
            // unlockFocus resets it.
            afState = 4;
            captureStillPicture();
        }
    }

    @Override
    public void setCapturing(boolean capturing) {
        lockFocus = capturing;
    }

    /**
     * Deletes the file and removes its path even if the deletion fails, and returns whether the
     * file was deleted.
     */
    @Override
    public boolean removePhoto(int index) {
        if (photoPaths != null && photoPaths.size() > index) {
            boolean result = FileUtils.deleteFile(photoPaths.get(index));
            photoPaths.remove(index);
            return result;
        }
        return false;
    }

    /**
     * Checks the device as a whole, not the flashSupported flag of the camera that was opened.
     */
    @Override
    public boolean isFlashSupported(Context context) {
        return CheckDeviceInformation.hasFlash(context);
    }

    /**
     * Always returns true, so every touch on the preview is consumed here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // With one finger, a horizontal move of more than 200 px is a swipe, a move of less than
        // 10 px is a tap that focuses, and anything in between is consumed without action.
        if (event.getPointerCount() == 1) {
            //单指
            switch (action & MotionEvent.ACTION_MASK) {
                // Records where and when the finger went down; the next ACTION_UP measures against
                // these values.
                case MotionEvent.ACTION_DOWN:
                    isScrolling = false;
                    touchDownX = event.getX();
                    lastTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: moving from x 100 to x 350 (dx 250) calls onSwipeRight and does not
                    // focus.
                    if (swipeListener != null && !isScrolling) {
                        if (event.getX() - touchDownX > 200) {
                            swipeListener.onSwipeRight();
                            return true;
                        } else if (event.getX() - touchDownX < -200) {
                            swipeListener.onSwipeLeft();
                            return true;
                        } else if (Math.abs(event.getX() - touchDownX) < 10) {

                        } else {
                            return true;
                        }
                    } else {
                        // With no swipe listener, or after a pinch, a press held for 500 ms or
                        // more is consumed without focusing.
                        if (System.currentTimeMillis() - lastTouchTime >= 500) {
                            return true;
                        }
                    }
                    // Reached for a short tap (under 10 px with a swipe listener, or under 500 ms
                    // without one).
                    showFocusIndicator((int) event.getX(), (int) event.getY());
                    break;
                default:
                    break;
            }
        } else if (event.getPointerCount() == 2) {
            //2指
            switch (action & MotionEvent.ACTION_MASK) {
                // A second finger landing marks the gesture as scrolling and resets the pinch
                // baseline.
                case MotionEvent.ACTION_POINTER_DOWN:
                    isScrolling = true;
                    onZoomStart(event);
                    break;
                // The lifting pointer still counts in getPointerCount here, which is why this
                // arrives in the two-finger branch.
                case MotionEvent.ACTION_POINTER_UP:
                    onZoomEnd(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    isScrolling = true;
                    onZoomMove(event);
                    break;
                default:
                    break;
            }

        }
        return true;
    }

    /**
     * Clears only the orientation listener; the camera is still closed through pause().
     */
    @Override
    public void release() {
        captureListener = null;
    }

    /**
     * Turns finger distance into a zoom scale relative to the distance at the start of the pinch.
     */
    public void onZoomMove(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            // The first move after onZoomStart records the baseline distance, so the zoom starts
            // from the current finger spacing.
            if (touchDownDistance == 0) {
                touchDownDistance = getFingerSpacing(event);
            }
            float newDis = getFingerSpacing(event);
            if (newDis > touchDownDistance) {
                // Spreading adds 1.0 to the scale for every 80 px. Example: a baseline of 200, a
                // new distance of 360 and scaleBase 0 give (160 / 80) + 0 = 2.
                currentScale = (newDis - touchDownDistance) / 80 + scaleBase;
                tempScale = currentScale;
            } else if (newDis < touchDownDistance) {
                // Pinching in multiplies scaleStart by the distance ratio. Example: 100 / 200 =
                // 0.5, and from scaleStart 2 this gives 1.
                float scale = (newDis / touchDownDistance);
                tempScale = scale;
                currentScale = scaleStart * scale;
            } else {
                // An unchanged distance leaves the zoom as it is.
                return;
            }
            Logger.logError("mScalemScalemScalemScale===" + currentScale);
            setZoom(currentScale);
        }
    }

    @Override
    public boolean isCameraSupported(Context context) {
        return CheckDeviceInformation.hasCamera(context);
    }

    @Override
    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Only resets the baseline; the next move records the real distance.
     */
    public void onZoomStart(MotionEvent event) {
        touchDownDistance = 0;
    }

    @Override
    public FlashMode getFlashMode() {
        return flashMode;
    }

    /**
     * Clears paths and the orientation listener and releases the shutter sound player; it does not
     * close the camera, which pause() does.
     */
    @Override
    public void destroy() {
        if (photoPaths!=null){
            photoPaths.clear();
        }
        if (null != orientationListener) {
            orientationListener.disable();
        }
        // After this, nothing can post to the main looper through uiHandler.
        if (uiHandler!=null){
            uiHandler = null;
        }
        ShutterSoundPlayer.getInstance().release();
    }

    /**
     * A camera that lists a single AF mode is treated as fixed-focus, and a missing list counts as
     * no autofocus.
     */
    boolean hasAutoFocus() {
        int[] availableAFModes = characteristics.get(
                CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        //只有一种对焦模式时视为不支持自动对焦
        return availableAFModes == null ? false : availableAFModes.length > 1;
    }

    /**
     * Returns 0 until openCamera has read the camera's maximum digital zoom.
     */
    public float getMaxZoom() {
        return maxDigitalZoom;
    }
}
