// Stand-in for FirebaseApp (not served by any registry): holds the app's components, built from the current Application.
package core;

import android.content.Context;

import config.ConfigComponent;

import java.util.HashMap;
import java.util.Map;

public final class AppInstanceHolder {
    private static AppInstanceHolder instance;

    public final Map<Class<?>, Object> components = new HashMap<>();

    public static synchronized AppInstanceHolder getInstance() {
        if (instance == null) {
            instance = new AppInstanceHolder();
        }
        return instance;
    }

    // Builds fresh components each call; their state lives in SharedPreferences.
    public synchronized void init() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not get the current application.", e);
        }
        if (context == null) {
            throw new IllegalStateException("There is no current application.");
        }
        components.put(ConfigComponent.class, new ConfigComponent(context));
    }
}
