package utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Records app events in the log and shows short messages.
 */
public final class AnalyticsLogger {
    public static void logEvent(Context context, String event) {
        Log.d("AnalyticsLogger", event);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
