/*
 * Static shortcuts to the AppConfig singleton. init stores the application context and returns the
 * config for chained setters. get reads a value and throws until markReady is called.
 */
package com.lantelix.commonlibrary.config;

import android.content.Context;

public class Configs {
    public static Context getAppContext() {
        return get(ConfigKey.APPLICATION_CONTEXT.name());
    }

    public static AppConfig init(Context context) {
        AppConfig.getInstance().getValues().put(ConfigKey.APPLICATION_CONTEXT.name(),
                context.getApplicationContext());
        return AppConfig.getInstance();
    }

    public static <T> T get(Object key) {
        return getConfig().get(key);
    }

    public static AppConfig getConfig() {
        return AppConfig.getInstance();
    }
}
