/*
 * A process-wide key-value store for network settings. It is kept in a static HashMap behind a
 * lazily created singleton. Setters return the instance so they can be chained. get throws until
 * markReady sets the ready flag, and it throws NullPointerException for any key that has no value.
 */
package com.lantelix.commonlibrary.config;

import okhttp3.Cache;
import okhttp3.Headers;

import java.util.HashMap;

public class AppConfig {
    private static final HashMap<Object, Object> values = new HashMap<>();
    private AppConfig() {
        values.put(ConfigKey.CONFIG_READY.name(),false);
    }

    public static AppConfig getInstance() {
        return AppConfig.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AppConfig INSTANCE = new AppConfig();
    }

    private void checkReady() {
        // This unboxing works because the constructor seeds the flag with false before any read.
        boolean ready = (boolean) values.get(ConfigKey.CONFIG_READY.name());
        if (!ready) {
            throw new RuntimeException("Configuration is not ready,call configure()");
        }
    }

    public final AppConfig setRequestTimeout(long timeout) {
        // Setters use the enum constants themselves as keys, while CONFIG_READY and
        // APPLICATION_CONTEXT are stored under name() strings. A lookup must use the same form,
        // for example get(ConfigKey.API_HOST), not its name.
        values.put(ConfigKey.REQ_TIMEOUT, timeout);
        return this;
    }

    public final AppConfig setCommonHeaders(Headers headers) {
        values.put(ConfigKey.COMMON_HEADERS, headers);
        return this;
    }

    public final AppConfig setCache(Cache cache) {
        values.put(ConfigKey.CACHE, cache);
        return this;
    }

    public final AppConfig setApiHost(String apiHost) {
        values.put(ConfigKey.API_HOST, apiHost);
        return this;
    }

    @SuppressWarnings("unchecked")
    final <T> T get(Object key) {
        checkReady();
        Object value = values.get(key);
        if (value == null) {
            // There is no space in the message, so a missing API_HOST gives "API_HOSTIS NULL".
            throw new NullPointerException(key.toString() + "IS NULL");
        }
        return (T) value;
    }

    public final void markReady() {
        values.put(ConfigKey.CONFIG_READY.name(),true);
    }

    final HashMap<Object, Object> getValues() {
        return values;
    }
}
