package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and counters, all in one SharedPreferences file.
 */
public final class PrefsManager {
    public static PrefsManager instance;
    public static SharedPreferences prefs;

    /**
     * Binds prefs to the given context's application, so the static field always reads the
     * running app's file.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager();
        }
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return instance;
    }

    public String getLanguage() {
        return prefs.getString("language", "en");
    }

    public void setLanguage(String code) {
        prefs.edit().putString("language", code).apply();
    }

    /** 0 system default, 1 light, 2 dark. */
    public int getThemeMode() {
        return prefs.getInt("themeMode", 0);
    }

    public void setThemeMode(int mode) {
        prefs.edit().putInt("themeMode", mode).apply();
    }

    public void setLaunchState(int state) {
        prefs.edit().putInt("launchState", state).apply();
    }

    public boolean isSplashAdEnabled() {
        return prefs.getBoolean("setIsSplashAdShowAA1122", false);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("getIsShowAdAA1122", false);
    }

    public int getActionCount() {
        return prefs.getInt("actionCount", 0);
    }

    public void setActionCount(int count) {
        prefs.edit().putInt("actionCount", count).apply();
    }

    public boolean isBackCountEnabled() {
        return prefs.getBoolean("setIsBackPressCountAA1122", false);
    }

    public int getBackCount() {
        return prefs.getInt("backCount", 0);
    }

    public void setBackCount(int count) {
        prefs.edit().putInt("backCount", count).apply();
    }

    /** The device name MyWidgetProvider stored under the widget's id. */
    public String getWidgetName(int appWidgetId) {
        return prefs.getString(String.valueOf(appWidgetId), "");
    }
}
