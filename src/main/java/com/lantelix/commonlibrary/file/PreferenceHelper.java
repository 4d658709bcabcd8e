/*
 * Wraps one private SharedPreferences file behind a shared instance. getInstance builds it once
 * per application object, and the typed getters read with caller defaults. Each put opens its own
 * editor and applies it, so the in-memory values change at once and the disk write happens in the
 * background.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. with is the same lookup as getInstance.
 */
public class PreferenceHelper {
    private static final String FILE_NAME = "common_preferences";
    private static PreferenceHelper instance;
    /**
     * Kept so getInstance can tell whether the cached instance belongs to the current application.
     */
    private final Context application;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        application = context.getApplicationContext();
        preferences = application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The instance of the running application (a new application object gets its own). */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public static PreferenceHelper with(Context context) {
        return getInstance(context);
    }

    public String getString(String key) {
        // An absent key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Stores by the value's runtime type, so it reads back with the matching getter.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long || value instanceof Integer) {
            editor.putLong(key, ((Number) value).longValue());
        } else {
            // Any other type, such as a Double, is stored as its toString text, so 1.5 reads back
            // through getString as "1.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
