// Stand-in for Firebase Remote Config (not served by any registry): one stored set of values (defaults, fetched or active) in SharedPreferences.
package configstore;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;

public final class ConfigCache {
    private static final String KEY = "values";

    public final SharedPreferences prefs;

    public ConfigCache(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // The stored values, or null when nothing is stored or the stored text is unreadable.
    public ConfigValues get() {
        String text = prefs.getString(KEY, null);
        if (text == null) {
            return null;
        }
        try {
            return ConfigValues.fromJsonString(text);
        } catch (JSONException e) {
            return null;
        }
    }

    // The stored values as a finished task; its result is null when nothing is stored.
    public Task<ConfigValues> read() {
        return Tasks.forResult(get());
    }

    public Task<ConfigValues> put(ConfigValues values) {
        prefs.edit().putString(KEY, values.toJsonString()).commit();
        return Tasks.forResult(values);
    }
}
