// Stand-in for Firebase Remote Config (not served by any registry): one set of config values with its fetch time.
package configstore;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigValues {
    public static final Date DEFAULTS_TIME = new Date(0L);

    public final JSONObject configs;
    public final Date fetchTime;
    public final JSONArray experiments;
    public final JSONObject personalization;

    public ConfigValues(JSONObject configs, Date fetchTime, JSONArray experiments, JSONObject personalization)
            throws JSONException {
        // Copies, so later changes to the caller's objects do not reach the stored values.
        this.configs = new JSONObject(configs.toString());
        this.fetchTime = new Date(fetchTime.getTime());
        this.experiments = new JSONArray(experiments.toString());
        this.personalization = new JSONObject(personalization.toString());
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("configs", configs);
            json.put("fetch_time", fetchTime.getTime());
            json.put("experiments", experiments);
            json.put("personalization", personalization);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public static ConfigValues fromJsonString(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        return new ConfigValues(json.getJSONObject("configs"), new Date(json.getLong("fetch_time")),
                json.getJSONArray("experiments"), json.getJSONObject("personalization"));
    }
}
