// Stand-in for the Google Mobile Ads SDK (an ad service; not served): native ad loader and its builder.
package d3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class d_2 {
    private final a_2 builder;

    d_2(a_2 builder) {
        this.builder = builder;
    }

    /** Starts a load; the answer is posted to the main looper. */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adinit.AdInitializer.noFill) {
                if (builder.listener != null) {
                    builder.listener.c(new j_2(3, "No fill"));
                }
            } else if (builder.b.adListener != null) {
                builder.b.adListener.listener.a(new r3.b_2());
            }
        });
    }

    /** Loader settings reached through the builder's field b. */
    public static class Settings {
        l4.s30 adListener;

        public void o1(l4.s30 listener) throws RemoteException {
            adListener = listener;
        }

        public void p3(l4.kt options) throws RemoteException {
        }
    }

    public static class a_2 {
        public final Settings b = new Settings();
        c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 b(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public d_2 a() {
            return new d_2(this);
        }
    }
}
