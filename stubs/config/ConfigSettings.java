// Stand-in for Firebase Remote Config settings (not served by any registry): the minimum fetch interval.
package config;

import com.google.firebase.remoteconfig.internal.a_2;

public final class ConfigSettings {
    public final long fetchIntervalSeconds;

    public ConfigSettings(Builder builder) {
        this.fetchIntervalSeconds = builder.fetchIntervalSeconds;
    }

    public static final class Builder {
        public long fetchIntervalSeconds = a_2.i_3;
    }
}
