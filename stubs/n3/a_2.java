// Stand-in for the Google Mobile Ads SDK (an ad service; not served): interstitial ad.
package n3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private androidx.activity.result.d_2 callback;

    /** Loads an interstitial; the answer is posted to the main looper. */
    public static void b(Context context, String adUnitId, d3.e_2 request, b_2 loadCallback) {
        answer(loadCallback, new a_2());
    }

    /** Hands the ad to the load callback on the main looper, or no fill while the switch is on. */
    protected static void answer(b_2 loadCallback, a_2 ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adinit.AdInitializer.noFill) {
                loadCallback.h(new d3.j_2(3, "No fill"));
            } else {
                loadCallback.k(ad);
            }
        });
    }

    public void c(androidx.activity.result.d_2 fullScreenCallback) {
        this.callback = fullScreenCallback;
    }

    /** "Shows" the ad: reports showed and impression, then posts dismissed. */
    public void e(Activity activity) {
        androidx.activity.result.d_2 cb = callback;
        if (cb == null) {
            return;
        }
        cb.l();
        cb.j();
        new Handler(Looper.getMainLooper()).post(cb::g);
    }
}
