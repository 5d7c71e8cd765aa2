package app.ads;

import android.content.Context;

public final class InterstitialPreloader implements i3.c_2 {
    public final Context context;
    public final InterstitialManager manager;

    public InterstitialPreloader(InterstitialManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void a() {
        InterstitialManager manager = this.manager;
        Context context = this.context;
        // Skips when an ad is already held; preload still checks loading and the attempt limit
        // itself.
        if (manager.ad == null) {
            manager.preload(context);
        }
    }
}
