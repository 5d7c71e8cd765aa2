// Stand-in for Firebase Remote Config (not served by any registry): the config instance with its caches and typed reads.
package config;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import configstore.ConfigCache;
import configstore.ConfigValues;

import java.util.concurrent.Executor;

public final class ConfigSnapshot {
    public final Context context;
    public final Executor executor;
    public final ConfigCache defaultsCache;
    public final ConfigCache activeCache;
    public final ConfigFetchHandler fetchHandler;

    public ConfigSnapshot(Context context, Executor executor, ConfigCache defaultsCache, ConfigCache activeCache,
            ConfigFetchHandler fetchHandler) {
        this.context = context;
        this.executor = executor;
        this.defaultsCache = defaultsCache;
        this.activeCache = activeCache;
        this.fetchHandler = fetchHandler;
    }

    public long getLong(String key) {
        String value = getString(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        if (value == null) {
            return false;
        }
        value = value.trim();
        // Only "1" or "true" in any case counts as true here, whereas Firebase Remote Config also
        // accepts "t", "yes", "y" and "on".
        return value.equals("1") || Boolean.parseBoolean(value);
    }

    // The active value, else the default, else null.
    private String getString(String key) {
        String value = lookUp(activeCache.get(), key);
        return value != null ? value : lookUp(defaultsCache.get(), key);
    }

    private static String lookUp(ConfigValues values, String key) {
        if (values == null || !values.configs.has(key)) {
            return null;
        }
        return values.configs.optString(key, null);
    }
}
