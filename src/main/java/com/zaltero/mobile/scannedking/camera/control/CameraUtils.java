package com.zaltero.mobile.scannedking.camera.control;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
public class CameraUtils {

    // FOR TAP TO FOCUS
    /**
     * Clamps an integer value to a specified min/max range.
     *
     * @param x   input value.
     * @param min min value.
     * @param max max value.
     * @return If x less or bigger than min/max value, return min/max value, otherwise x.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Sets the default output orientation for all pictures in this session.
     *
     * @param activity Current activity.
     * @param cameraId The id of camera.
     * @return default output orientation for all pictures taken, valued from 0~360 clock wise.
     */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int displayRotation = 0;
        switch(activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + displayRotation) % 360;
            // The front camera image is mirrored, so the angle is negated: orientation 270 at
            // rotation 90 gives (270+90)%360=0, then 0.
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Adding 360 keeps the value non-negative: orientation 90 at rotation 270 gives
            // (90-270+360)%360=180.
            result = (info.orientation - displayRotation + 360) % 360;
        }
        return result;
    }

    /**
     * Calculates the view rect in Camera coordinate.
     *
     * @param x          x position in the screen.
     * @param y          y position in the screen.
     * @param viewWidth  The width of the screen.
     * @param viewHeight The height of the screen.
     * @param scaling    Scale factor for the size of the focus area.
     * @return View rect in Camera coordinate.
     */
    public static Rect calculateFocusArea(float x, float y, int viewWidth, int viewHeight,
                                          float scaling) {
        // With scaling 1 the area is 200 units wide within the -1000..1000 camera coordinate
        // range.
        final Integer AREA_SIZE = (int)(200 * scaling);
        final Integer HALF_SIZE = AREA_SIZE / 2;

        final Integer NORMAL_SIZE = 2000;
        final Integer MAX_WRAPPED_SIZE = 1000;

        // Maps screen position to -1000..1000; a tap at the centre of a 1080-wide view gives
        // 540/1080*2000-1000=0.
        int centerX = (int)(x / viewWidth * NORMAL_SIZE - MAX_WRAPPED_SIZE);
        int centerY = (int)(y / viewHeight * NORMAL_SIZE - MAX_WRAPPED_SIZE);

        // Left and top are kept one unit inside the range, and right and bottom are then clamped
        // to the edge, so a corner tap yields a smaller area.
        int left = clamp(centerX - HALF_SIZE, -MAX_WRAPPED_SIZE + 1, MAX_WRAPPED_SIZE - 1);
        int right = clamp(left + AREA_SIZE, -MAX_WRAPPED_SIZE, MAX_WRAPPED_SIZE);
        int top = clamp(centerY - HALF_SIZE, -MAX_WRAPPED_SIZE + 1, MAX_WRAPPED_SIZE - 1);
        int bottom = clamp(top + AREA_SIZE, -MAX_WRAPPED_SIZE, MAX_WRAPPED_SIZE);

        RectF viewRect = new RectF(left, top, right, bottom);

        return new Rect(Math.round(viewRect.left), Math.round(viewRect.top),
                Math.round(viewRect.right), Math.round(viewRect.bottom));
    }

    /**
     * Chooses the optimal preview size for surface view based on the devices.
     *
     * @param sizes       All available sizes by the devices.
     * @param surfaceWith The width of the surface view.
     * @param viewHeight  The height of the surface view.
     * @return Optimal preview size.
     */
    public static Camera.Size chooseOptimalSize(List<Camera.Size> sizes,
                                                int surfaceWith, int viewHeight) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        Camera.Size optimalSize = null;
        // Compared as height/width against the camera's width/height because camera sizes are
        // reported in landscape.
        double minRatio = (double) viewHeight / surfaceWith;
        double minDif = Double.MAX_VALUE;
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            double ratio = (double) size.width / (double) size.height;
            // Only sizes no wider than the target ratio, with one side over 1000 and both under
            // 2000, qualify; <= lets later equal ratios win.
            if (minRatio >= ratio && Math.abs(ratio - minRatio) <= minDif) {
                if ((size.width > 1000 || size.height > 1000)) {
                    if (size.width < 2000 && size.height < 2000) {
                        minDif = Math.abs(ratio - minRatio);
                        optimalSize = size;
                    }
                }
            }
        }
        if (optimalSize == null) {
            // With no match, the last listed size is used, whatever its size.
            optimalSize = sizes.get(sizes.size() - 1);
        }
        return optimalSize;
    }

    /**
     * Chooses the optimal size for taking picture based on the devices.
     *
     * @param sizes       All available sizes by the devices.
     * @param surfaceSize The using surface size
     * @return Optimal size.
     */
    public static Camera.Size chooseBestSize(List<Camera.Size> sizes, Camera.Size surfaceSize) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minRatio = (double) surfaceSize.width / surfaceSize.height;
        double minDif = Double.MAX_VALUE;

        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            double dif = (double) size.width / (double) size.height - minRatio;

            boolean equalDif = Math.abs(dif) < minDif
                    && size.width < 2500 && size.height < 2500 && (size.width > 1000 || size.height > 1000);
            // Among sizes with an equal ratio difference, a larger one (both sides bigger, under
            // 2500) replaces the current choice.
            boolean equalSize = optimalSize != null && (Math.abs(dif) == minDif && size.width < 2500
                    && size.height < 2500 && optimalSize.width < size.width && optimalSize.height < size.height);
            if (equalDif || equalSize) {
                minDif = Math.abs(dif);
                optimalSize = size;
            }
        }
        // A ratio difference over 0.1 counts as a poor match, so the closest ratio is taken
        // regardless of the 2500 cap.
        if (optimalSize == null || minDif > 0.1) {
            optimalSize = CameraUtils.chooseClosestSize(sizes, surfaceSize);
        }
        if (optimalSize == null) {
            // Last resort is the middle entry: 5 sizes give index 2.
            optimalSize = sizes.get((sizes.size() - 1) / 2);
        }
        return optimalSize;
    }

    public static Camera.Size chooseClosestSize(List<Camera.Size> sizes, Camera.Size surfaceSize) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minRatio = (double) surfaceSize.width / surfaceSize.height;
        double minDif = Double.MAX_VALUE;

        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            double dif = (double) size.width / (double) size.height - minRatio;
            if (Math.abs(dif) < minDif && (size.width > 1000 || size.height > 1000)) {
                minDif = Math.abs(dif);
                optimalSize = size;
            }
            // An exact ratio match cannot be beaten, so the scan stops early.
            if (minDif == 0) {
                break;
            }
        }
        return optimalSize;
    }
}
