package com.syderia.androidwm.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Bitmap pixels as arrays and strings for WatermarkTask.
 */
public class ImageUtils {

    /**
     * The bitmap's pixels in the form of pixelsToString.
     */
    public static String bitmapToString(Bitmap bitmap) {
        return pixelsToString(getPixels(bitmap));
    }

    public static int[] getPixels(Bitmap bitmap) {
        // One int per pixel, e.g. 4000x3000 gives 12 million ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // A stride equal to the width packs the rows with no gaps.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Four channel values per pixel, alpha, red, green, blue, separated by spaces.
     */
    public static String pixelsToString(int[] pixels) {
        // 16 chars per pixel is the most it needs: four values of up to 3 digits plus four spaces.
        StringBuilder builder = new StringBuilder(pixels.length * 16);
        for (int pixel : pixels) {
            builder.append(Color.alpha(pixel)).append(' ')
                    .append(Color.red(pixel)).append(' ')
                    .append(Color.green(pixel)).append(' ')
                    .append(Color.blue(pixel)).append(' ');
        }
        // trim drops the last space; an empty array gives "".
        return builder.toString().trim();
    }
}
