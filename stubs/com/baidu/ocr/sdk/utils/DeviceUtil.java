// A small working replacement for the Baidu OCR SDK's DeviceUtil: the device's id.
package com.baidu.ocr.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
