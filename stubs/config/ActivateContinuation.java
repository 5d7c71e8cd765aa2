// Stand-in for Firebase Remote Config activate (not served by any registry): makes newer fetched values the active ones.
package config;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configstore.ConfigValues;

public final class ActivateContinuation implements SuccessContinuation<Void, Boolean> {
    private final ConfigSnapshot snapshot;

    public ActivateContinuation(ConfigSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    // True when fetched values newer than the active ones became active, else false.
    @Override
    public Task<Boolean> then(Void unused) {
        ConfigValues fetched = snapshot.fetchHandler.fetchedConfigs.get();
        ConfigValues active = snapshot.activeCache.get();
        if (fetched == null || (active != null && !fetched.fetchTime.after(active.fetchTime))) {
            return Tasks.forResult(false);
        }
        snapshot.activeCache.put(fetched);
        return Tasks.forResult(true);
    }
}
