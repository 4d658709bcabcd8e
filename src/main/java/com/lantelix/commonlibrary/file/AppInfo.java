package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads this app's own package info through AppUtils.
 */
public class AppInfo {

    /**
     * null when the package manager does not know the app.
     */
    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * When the app was first installed, in milliseconds, or 0 when unknown.
     */
    public static long getFirstInstallTime(Context context) {
        PackageInfo info = AppUtils.packageInfo(context);
        return info == null ? 0L : info.firstInstallTime;
    }
}
