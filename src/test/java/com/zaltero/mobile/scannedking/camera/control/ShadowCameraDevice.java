package com.zaltero.mobile.scannedking.camera.control;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * A back camera on Robolectric's camera2 shadows. Their capture session delivers no picture (its
 * ImageReader images have no planes), so {@link #deliver} hands the test's picture to the controller
 * as its ImageReader listener would: saved under the name takePicture was given, then reported.
 */
public final class ShadowCameraDevice {
    /**
     * Static helpers only.
     */
    private ShadowCameraDevice() {
    }

    /**
     * Call before the controller opens the camera: one back camera, id "0", offering 1280 x 960
     * for both preview and JPEG.
     */
    public static void install() {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                // The map's internal formats: the preview's IMPLEMENTATION_DEFINED and the JPEG BLOB.
                .addOutputSize(0x22, new Size(1280, 960))
                .addOutputSize(0x21, new Size(1280, 960))
                .build());
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", back);
    }

    /** Gives the preview its surface, as the window does on a device; the controller opens the camera on its next resume. */
    public static void attachSurface(android.view.TextureView view) {
        view.setSurfaceTexture(new SurfaceTexture(0));
    }

    public static boolean isPreviewing(CameraApi api) {
        // Reads the controller's package-private fields, which is why this helper sits in the
        // controller's package.
        return ((Camera2Controller) api).captureSession != null;
    }

    public static boolean isCapturing(CameraApi api) {
        // fileName is what takePicture names the shot, so a non-null one means a shot is pending.
        return ((Camera2Controller) api).captureSession != null && ((Camera2Controller) api).fileName != null;
    }

    public static String deliver(CameraApi api, Bitmap picture) {
        Camera2Controller controller = (Camera2Controller) api;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String file = DocumentImporter.saveBytesToFile(jpeg.toByteArray(), controller.filePath, controller.fileName);
        // Added before the callback, so onPhotoTaken already counts the new shot.
        controller.photoPaths.add(file);
        controller.callback.onPhotoTaken();
        // Runs what the callback posted, so the caller sees the screen's reaction on return.
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }
}
