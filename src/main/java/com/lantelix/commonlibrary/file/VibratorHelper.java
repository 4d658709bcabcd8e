/*
 * Passes the context and the duration in milliseconds straight to DeviceUtils.vibrate.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;

public class VibratorHelper {

    public static void vibrate(Context context, int milliseconds) {
        DeviceUtils.vibrate(context, milliseconds);
    }
}
