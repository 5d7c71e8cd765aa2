// Stand-in for Firebase Remote Config (not served by any registry): the fetch step, throttled by the minimum fetch interval.
package configstore;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;

public final class FetchContinuation implements Continuation<ConfigValues, Task<ConfigValues>> {
    private final ConfigFetchHandler handler;
    private final long minimumFetchIntervalSeconds;

    public FetchContinuation(ConfigFetchHandler handler, long minimumFetchIntervalSeconds) {
        this.handler = handler;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    @Override
    public Task<ConfigValues> then(Task<ConfigValues> cachedTask) {
        ConfigValues cached = cachedTask.isSuccessful() ? cachedTask.getResult() : null;
        long now = System.currentTimeMillis();
        // A fetch younger than the interval is answered from the cache, without the server.
        if (cached != null && minimumFetchIntervalSeconds > 0
                && now - cached.fetchTime.getTime() < minimumFetchIntervalSeconds * 1000L) {
            return Tasks.forResult(cached);
        }
        // A new fetch is always later than the cached one, even within the same millisecond.
        long fetchTime = cached == null ? now : Math.max(now, cached.fetchTime.getTime() + 1L);
        try {
            ConfigValues fetched = ConfigServer.fetch(new Date(fetchTime));
            return handler.fetchedConfigs.put(fetched);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
