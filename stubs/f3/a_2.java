// Stand-in for the Google Mobile Ads SDK (an ad service; not served): app-open ad, loaded and shown like the interstitial stand-in.
package f3;

import android.app.Activity;
import android.content.Context;

public class a_2 extends n3.a_2 {
    /** Loads an app-open ad; the answer is posted to the main looper. */
    public static void b(Context context, String adUnitId, d3.e_2 request, a_3 loadCallback) {
        answer(loadCallback, new a_2());
    }

    public void d(Activity activity) {
        e(activity);
    }

    /** Load callback. */
    public abstract static class a_3 extends n3.b_2 {
    }
}
