/*
 * Each method only forwards to CameraSupportUtils, so both classes give the same answer for a
 * context.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;

/**
 * CameraSupportUtils under the names Camera2Controller uses.
 */
public class CheckDeviceInformation {

    public static boolean hasCamera(Context context) {
        return CameraSupportUtils.isCameraSupported(context);
    }

    public static boolean hasFlash(Context context) {
        return CameraSupportUtils.isFlashSupported(context);
    }
}
