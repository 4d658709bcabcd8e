package com.zaltero.mobile.scannedking.camera.control;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

/**
 * Aids viewfinder transformation calculations from camera/sensor coordinates to preview/view coordinates.
 * <p>
 * This computation is dependent on a mapping from the preview display rectangle to the complete field of view
 * specified with the {@link CameraCharacteristics#SENSOR_INFO_ACTIVE_ARRAY_SIZE active array size} + {@link CameraCharacteristics#SENSOR_ORIENTATION sensor orientation}.
 * <p>
 * This is vital for focus &amp; metering, for example, where we need to tell the camera APIs where to
 * focus or perform AE calculations in preview/view coordinates, but this must all occur within the camera/Sensor
 * coordinate system.
 */
public class PreviewTransform {
    private final Matrix transformMatrix;
    private RectF activeArrayRect;

    /**
     * Create a helper to aid preview-to-sensor coordinate/transformation calculations.
     *
     * @param cameraCharacteristics the characteristics of the camera in use
     * @param previewRect           the preview view display (screen) rectangle
     */
    public PreviewTransform(CameraCharacteristics cameraCharacteristics, RectF previewRect) {
        // A zero-width or zero-height preview cannot be mapped by setRectToRect, so it is rejected
        // up front.
        if (!isValidRect(previewRect)) {
            throw new IllegalArgumentException("previewRect");
        }

        Rect sensorRect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation == null) {
            // Without a reported orientation, 90 degrees is assumed, the usual back-camera
            // mounting.
            sensorOrientation = 90;
        }

        // This mapping is only valid for the field of view specified by the sensor's active array!
        activeArrayRect = new RectF(sensorRect);
        // Only a front lens is mirrored; a null or other facing value means no flip.
        Integer face = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        transformMatrix = buildTransform(face != null && face == CameraMetadata.LENS_FACING_FRONT, sensorOrientation, previewRect);
    }

    /**
     * Builds flip, then rotate, then scale to the active array. The order matters: the rotation
     * must see the mirrored coordinates, and the scale must fit the rotated rectangle.
     */
    private Matrix buildTransform(boolean flip, int sensorOrientationDegrees, RectF previewRect) {
        Matrix transformMatrix = new Matrix();

        // Flip the image on the Y axis for front facing camera
        float flipX = flip ? -1 : 1;
        // The mirror is applied on X about the origin, before any rotation.
        transformMatrix.setScale(flipX, 1);

        // Align corners
        transformMatrix.postRotate(-sensorOrientationDegrees);

        // Align origin, such that preview Rect is in positive coordinate space
        transformMatrix.mapRect(previewRect);

        // Scale preview rect to intersect fully with sensor coordinate space
        Matrix scaleMatrix = new Matrix();
        // FILL stretches each axis on its own, so a preview whose aspect differs from the sensor
        // still covers the whole array edge to edge.
        scaleMatrix.setRectToRect(previewRect, this.activeArrayRect, Matrix.ScaleToFit.FILL);
        // The scale runs after flip and rotate, so a point is mirrored, rotated and then fitted
        // into sensor space.
        transformMatrix.setConcat(scaleMatrix, transformMatrix);
        return transformMatrix;
    }

    private boolean isValidRect(RectF previewRect) {
        return previewRect.width() != 0 && previewRect.height() != 0;
    }

    /**
     * Maps a screen coordinate rectangle into Sensor (Active Array) relative coordinate space, taking orientation &
     * mirroring of front facing camera into consideration.
     *
     * @param screenSpace the rectangle in screen coordinates
     * @return the given rectangle transformed into Sensor coordinate space.
     */
    public RectF mapPreviewRect(RectF screenSpace) {
        RectF sensorSpacePreviewRect = new RectF();
        // A new rectangle is filled, so the caller's screenSpace is left as it is.
        transformMatrix.mapRect(sensorSpacePreviewRect, screenSpace);
        return sensorSpacePreviewRect;
    }
}
