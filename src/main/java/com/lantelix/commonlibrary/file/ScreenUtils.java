/*
 * Returns the display height in pixels from the context's resource display metrics.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
