/*
 * Both checks answer from the features the system declares, not by opening a camera;
 * FEATURE_CAMERA_ANY counts a camera of any facing, external ones included.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraSupportUtils {

    public static boolean isCameraSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isFlashSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
