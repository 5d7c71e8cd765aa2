/*
 * Starts the first interstitial load once the Mobile Ads SDK reports initialization complete, and
 * skips it if the manager already holds an ad. The stored context is passed to preload, which
 * applies its own load limits.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InterstitialPreloader implements OnInitializationCompleteListener {
    public final Context context;
    public final InterstitialManager manager;

    public InterstitialPreloader(InterstitialManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        if (manager.ad == null) {
            manager.preload(context);
        }
    }
}
