/*
 * Returns the app's version name by delegating to AppUtils.getVersionName.
 */
package com.lantelix.commonlibrary.helper;

import android.content.Context;

import com.lantelix.commonlibrary.file.AppUtils;

public class FileUtil {

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}
