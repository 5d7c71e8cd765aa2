// Stand-in for Firebase Remote Config (not served by any registry): stores the settings in the fetch metadata.
package config;

import java.util.concurrent.Callable;

public final class ConfigSettingsApplier implements Callable<Void> {
    private final ConfigSnapshot snapshot;
    private final ConfigSettings settings;

    public ConfigSettingsApplier(ConfigSnapshot snapshot, ConfigSettings settings) {
        this.snapshot = snapshot;
        this.settings = settings;
    }

    @Override
    public Void call() {
        snapshot.fetchHandler.metadata.prefs.edit()
                .putLong("minimum_fetch_interval_in_seconds", settings.fetchIntervalSeconds)
                .commit();
        return null;
    }
}
