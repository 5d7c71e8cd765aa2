// Stand-in for the Firebase Remote Config fetch handler (not served by any registry): executor, fetched values and fetch metadata.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import configstore.ConfigCache;

import java.util.concurrent.Executor;

public final class a_2 {
    // Default minimum fetch interval: 12 hours.
    public static final long i_3 = 43200L;

    public final Executor c;
    // The last fetched values.
    public final ConfigCache e;
    public final Metadata g;

    public a_2(Executor c, ConfigCache e, Metadata g) {
        this.c = c;
        this.e = e;
        this.g = g;
    }

    public static final class Metadata {
        // Holds "minimum_fetch_interval_in_seconds".
        public final SharedPreferences a;

        public Metadata(SharedPreferences a) {
            this.a = a;
        }
    }
}
