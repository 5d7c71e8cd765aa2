// Stand-in for the Firebase Remote Config fetch handler (not served by any registry): executor, fetched values and fetch metadata.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import configstore.ConfigCache;

import java.util.concurrent.Executor;

public final class ConfigFetchHandler {
    // Default minimum fetch interval: 12 hours.
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    public final Executor executor;
    // The last fetched values.
    public final ConfigCache fetchedConfigs;
    public final Metadata metadata;

    public ConfigFetchHandler(Executor executor, ConfigCache fetchedConfigs, Metadata metadata) {
        this.executor = executor;
        this.fetchedConfigs = fetchedConfigs;
        this.metadata = metadata;
    }

    public static final class Metadata {
        // Holds "minimum_fetch_interval_in_seconds".
        public final SharedPreferences prefs;

        public Metadata(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }
}
