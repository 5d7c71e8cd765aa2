// Stand-in for Firebase Remote Config settings (not served by any registry): the minimum fetch interval.
package config;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class ConfigSettings {
    public final long fetchIntervalSeconds;

    public ConfigSettings(Builder builder) {
        this.fetchIntervalSeconds = builder.fetchIntervalSeconds;
    }

    public static final class Builder {
        public long fetchIntervalSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
    }
}
