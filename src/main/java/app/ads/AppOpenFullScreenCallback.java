/*
 * Handles the end of an app open ad's full-screen display. On dismissal or a failed show it clears
 * the manager's ad and showing flag, dismisses the loading dialog and requests the next ad, so the
 * manager can show again later. A successful show is only logged.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final AppOpenAdManager.AppOpenAdCallback callback;
    public final Activity activity;

    public AppOpenFullScreenCallback(
            AppOpenAdManager manager,
            AppOpenAdManager.AppOpenAdCallback callback,
            Activity activity
    ) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // appOpenAd is cleared first so that isAdAvailable returns false; otherwise the loadAd
        // call at the end would return without loading.
        manager.appOpenAd = null;
        manager.showing = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        Objects.requireNonNull(callback);
        Dialog dialog = manager.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        manager.loadAd(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Clears state the same way as a dismissal, so a failed show also starts a fresh load.
        manager.appOpenAd = null;
        manager.showing = false;
        Dialog dialog = manager.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        Objects.requireNonNull(callback);
        manager.loadAd(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
