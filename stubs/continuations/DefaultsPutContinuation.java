// Stand-in for Firebase Remote Config (not served by any registry): ends the defaults put with no result.
package continuations;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configstore.ConfigValues;

public final class DefaultsPutContinuation implements SuccessContinuation<ConfigValues, Void> {
    public static final DefaultsPutContinuation INSTANCE = new DefaultsPutContinuation();

    @Override
    public Task<Void> then(ConfigValues values) {
        return Tasks.forResult(null);
    }
}
