/*
 * Package-manager helpers: an installer intent, an installed-package check, and this app's
 * PackageInfo, which getVersionName and AppInfo both read through packageInfo.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {

    /**
     * Opens the system installer on the APK, shared through the FileProvider of that authority.
     */
    public static void installApk(Context context, File apkFile, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, authority, apkFile),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the URI; NEW_TASK lets a non-activity context
        // start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This app's version name, or null when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * Package-private so AppInfo can read other fields, such as firstInstallTime, from the same
     * lookup; null when the lookup fails.
     */
    static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
