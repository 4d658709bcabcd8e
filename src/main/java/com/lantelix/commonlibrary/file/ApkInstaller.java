/*
 * Installs an APK through AppUtils.installApk; the authority must name a FileProvider that covers
 * the file.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;

import java.io.File;

public class ApkInstaller {

    public static void install(Context context, File apkFile, String authority) {
        AppUtils.installApk(context, apkFile, authority);
    }
}
