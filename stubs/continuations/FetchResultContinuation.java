// Stand-in for Firebase Remote Config (not served by any registry): turns a finished fetch into the no-result task activate follows.
package continuations;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configstore.ConfigValues;

public final class FetchResultContinuation implements SuccessContinuation<ConfigValues, Void> {
    public static final FetchResultContinuation INSTANCE = new FetchResultContinuation();

    @Override
    public Task<Void> then(ConfigValues fetched) {
        return Tasks.forResult(null);
    }
}
