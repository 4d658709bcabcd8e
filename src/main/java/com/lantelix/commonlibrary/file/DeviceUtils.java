/*
 * Device helpers: getUniqueId is the only one that keeps state, a fallback id saved through
 * PreferenceHelper under KEY_UNIQUE_ID, while the vibration and keyboard helpers look up their
 * system service on each call and do nothing when it is missing.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class DeviceUtils {
    private static final String KEY_UNIQUE_ID = "device_unique_id";

    /**
     * ANDROID_ID when the system gives one, else a random id kept in the preferences.
     */
    public static String getUniqueId(Context context) {
        // ANDROID_ID is preferred; the stored random id is read, and created on first need, only
        // when the system gives none.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(id)) {
            return id;
        }
        PreferenceHelper preferences = PreferenceHelper.getInstance(context);
        id = preferences.getString(KEY_UNIQUE_ID);
        if (StringUtils.isEmpty(id)) {
            // Generated once and saved at once, so later calls return the same id as long as the
            // preference survives.
            id = UUID.randomUUID().toString();
            preferences.putString(KEY_UNIQUE_ID, id);
        }
        return id;
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists from Android O on; older versions take the duration alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void showKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // toggleSoftInput flips the keyboard's state, with SHOW_FORCED applying when it is
            // being shown.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The token must belong to a window of this app, such as the one from a view's
            // getWindowToken.
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
