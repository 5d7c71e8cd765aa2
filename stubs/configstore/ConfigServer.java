// Stand-in for the Firebase Remote Config server (not served by any registry): an in-process template, no network.
package configstore;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigServer {
    // The values the server hands out; empty by default. A run or a test fills it.
    public static final Map<String, String> template = new HashMap<>();
    // While true, every fetch fails.
    public static volatile boolean fail;

    private ConfigServer() {
    }

    public static synchronized ConfigValues fetch(Date fetchTime) throws IOException {
        if (fail) {
            throw new IOException("The config server is not reachable.");
        }
        try {
            return new ConfigValues(new JSONObject(template), fetchTime, new JSONArray(), new JSONObject());
        } catch (JSONException e) {
            throw new IOException("The config template could not be read.", e);
        }
    }
}
