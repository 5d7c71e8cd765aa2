package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import java.util.Objects;

public final class AppOpenFullScreenCallback extends androidx.activity.result.d_2 {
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
    public void g() {
        // appOpenAd must be null before loadAd; otherwise loadAd returns early while the old ad
        // still counts as available.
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
    public void i(d3.a_2 adError) {
        // Clears state the same way as g, so a failed show also starts a fresh load.
        manager.appOpenAd = null;
        manager.showing = false;
        Dialog dialog = manager.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.b);
        Objects.requireNonNull(callback);
        manager.loadAd(activity);
    }

    @Override
    public void l() {
        // Only logs; showing was already set true by DelayedAppOpenShowTask.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
