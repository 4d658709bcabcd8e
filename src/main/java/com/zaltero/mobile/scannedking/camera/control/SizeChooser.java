/*
 * Chooses camera sizes from lists of android.util.Size. One method picks a preview size close to
 * the view's aspect ratio after allowing for sensor and display rotation, another picks a capture
 * size near a given surface's ratio within bounds, a third is the looser closest-ratio fallback,
 * and the last returns the largest area. Each chooser returns null for a null or empty list,
 * except getLargestSize, where Collections.max throws on an empty list.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.app.Activity;
import android.graphics.Point;
import android.util.Size;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("deprecation")
public class SizeChooser {
    /**
     * Compares two {@code Size}s based on their areas.
     */
    static class AreaComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }
    /**
     * Chooses the optimal preview size for surface view based on the devices.
     *
     * @param sizes       All available sizes by the devices.
     * @param width The width of the surface view.
     * @param height  The height of the surface view.
     * @return Optimal preview size.
     */
    public static Size chooseOptimalPreviewSize(Activity activity,
                                                int sensorOrientation,
                                                int displayRotation,
                                                int width,
                                                int height,
                                                List<Size> sizes
    ) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }

        // Swap the view dimensions.
        boolean swappedDimensions = false;
        // Example: ROTATION_0 with a sensor at 90 swaps, so a 1080x1920 portrait view is matched
        // as 1920x1080, a ratio of about 1.777.
        switch (displayRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = true;
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = true;
                }
                break;
        }

        Size optimalSize = null;

        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

        // Swap the dimensions if needed.
        int swapWidth = width;
        int swapHeight = height;
        if (swappedDimensions) {
            swapWidth = height;
            swapHeight = width;
        }

        double minRatio = (double) swapWidth / swapHeight;
        double minDif = Double.MAX_VALUE;
        for (int i = 0; i < sizes.size(); i++) {
            Size size = sizes.get(i);
            double ratio = (double) size.getWidth() / (double) size.getHeight();
            // equalFirst accepts a ratio not above the target, at least as close as the best so
            // far, with one side over 1000 and within 1920x1080. Because ties use <=, later equal
            // entries win: for the list 1920x1080 then 1280x720, both at difference 0, 1280x720 is
            // returned. equalSecond takes any ratio not above the target within 1920x1080 only
            // while nothing is chosen yet, even a small one.
            boolean equalFirst = (minRatio >= ratio && Math.abs(ratio - minRatio) <= minDif && (size.getWidth() > 1000 || size.getHeight() > 1000)
                    && size.getWidth() <= 1920 && size.getHeight() <= 1080);
            boolean equalSecond = (optimalSize == null && minRatio >= ratio && size.getWidth() <= 1920 && size.getHeight() <= 1080);
            if (equalFirst || equalSecond) {
                minDif = Math.abs(ratio - minRatio);
                optimalSize = size;
            }
        }

        if (optimalSize == null) {
            // If no size qualifies, the last entry of the list is used.
            optimalSize = sizes.get(sizes.size() - 1);
        }
        return optimalSize;
    }

    /**
     * Chooses the optimal size for taking picture based on the devices.
     *
     * @param sizes       All available sizes by the devices.
     * @return Optimal size.
     */
    public static Size chooseBestSize(List<Size> sizes, Size surfaceSize) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        Size optimalSize = null;
        // surfaceSize must be non-null, and its width-to-height ratio is the target.
        double minRatio = (double) surfaceSize.getWidth() / surfaceSize.getHeight();
        double minDif = Double.MAX_VALUE;

        for (int i = 0; i < sizes.size(); i++) {
            Size size = sizes.get(i);
            double dif = (double) size.getWidth() / (double) size.getHeight() - minRatio;

            // equalDif needs a strictly closer ratio, both sides under 2500 and one side over
            // 1000. equalSize replaces the pick with an equally close size that is larger on both
            // sides, still under 2500. Example: for a 1920x1080 surface, 1920x1080 is chosen,
            // 2560x1440 is refused for width, and 1280x720 is not larger, so 1920x1080 stays.
            boolean equalDif = Math.abs(dif) < minDif
                    && size.getWidth() < 2500 && size.getHeight() < 2500 && (size.getWidth() > 1000 || size.getHeight() > 1000);
            boolean equalSize = optimalSize != null && (Math.abs(dif) == minDif && size.getWidth() < 2500
                    && size.getHeight() < 2500 && optimalSize.getWidth() < size.getWidth() && optimalSize.getHeight() < size.getHeight());
            if (equalDif || equalSize) {
                minDif = Math.abs(dif);
                optimalSize = size;
            }
        }
        // A gap above 0.1 falls back to chooseClosestSize, which has no upper bound; for example,
        // 4:3 against 16:9 differs by about 0.444. If every size is 1000 or less on both sides,
        // the middle index (n-1)/2 is used, so a list of five gives index 2.
        if (optimalSize == null || minDif > 0.1) {
            optimalSize = chooseClosestSize(sizes, surfaceSize);
        }
        if (optimalSize == null) {
            optimalSize = sizes.get((sizes.size() - 1) / 2);
        }
        return optimalSize;
    }

    /**
     * Returns the size with the largest area.
     */
    public static Size getLargestSize(List<Size> sizes){
        return Collections.max(sizes, new AreaComparator());
    }

    /**
     * Keeps the first size with the strictly closest ratio that has one side over 1000, and stops
     * early on an exact match; it returns null when every size is 1000 or less on both sides.
     */
    public static Size chooseClosestSize(List<Size> sizes, Size surfaceSize) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        Size optimalSize = null;
        double minRatio = (double) surfaceSize.getWidth() / surfaceSize.getHeight();
        double minDif = Double.MAX_VALUE;

        for (int i = 0; i < sizes.size(); i++) {
            Size size = sizes.get(i);
            double dif = (double) size.getWidth() / (double) size.getHeight() - minRatio;
            if (Math.abs(dif) < minDif && (size.getWidth() > 1000 || size.getHeight() > 1000)) {
                minDif = Math.abs(dif);
                optimalSize = size;
            }
            if (minDif == 0) {
                break;
            }
        }
        return optimalSize;
    }
}
