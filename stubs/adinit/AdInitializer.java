// Stand-in for the Google Mobile Ads SDK (an ad service; not served): SDK initialization; also holds the stand-in's no-fill switch.
package adinit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdInitializer {
    /** When true, every ad load answers "no fill" (error code 3) instead of giving an ad. */
    public static boolean noFill = false;

    private AdInitializer() {
    }

    public static void initialize(Context context, i3.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }
}
