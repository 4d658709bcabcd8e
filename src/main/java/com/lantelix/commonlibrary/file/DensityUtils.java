package com.lantelix.commonlibrary.file;

import android.content.Context;

/**
 * Unit conversions. dp2px, dpToPx and dip2px are one conversion under the names their callers use.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        // Left unrounded, so text sizes keep their fraction.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Millimetres to pixels at the given dots per inch (25.4 mm to the inch).
     */
    public static int mmToPx(float mm, int dpi) {
        // For example, 10 mm at 300 dpi is 3000 / 25.4 = 118.1, rounded to 118.
        return Math.round(mm * dpi / 25.4f);
    }
}
