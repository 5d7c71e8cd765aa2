// Stand-in for the Firebase Remote Config component (not served by any registry): builds the config instance.
package config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import configstore.ConfigCache;

import java.util.concurrent.Executor;

public final class ConfigComponent {
    private final ConfigSnapshot defaultConfig;

    public ConfigComponent(Context context) {
        // Work is posted to the main looper, so it runs later on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
        ConfigFetchHandler fetchHandler = new ConfigFetchHandler(executor, cache(context, "frc_fetched"),
                new ConfigFetchHandler.Metadata(context.getSharedPreferences("frc_fetch_metadata", Context.MODE_PRIVATE)));
        defaultConfig = new ConfigSnapshot(context, executor, cache(context, "frc_defaults"),
                cache(context, "frc_active"), fetchHandler);
    }

    private static ConfigCache cache(Context context, String name) {
        return new ConfigCache(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public ConfigSnapshot getDefaultConfig() {
        return defaultConfig;
    }
}
