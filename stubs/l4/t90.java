// Stand-in for the Google Mobile Ads SDK (an ad service; not served): ad SDK logging.
package l4;

import android.util.Log;

public final class t90 {
    private t90() {
    }

    public static void h(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
