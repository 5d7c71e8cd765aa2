/*
 * Runs the delayed display step of an app open ad. It marks the manager as showing and calls show
 * on the stored ad. Any exception, such as a null ad, clears the flag again and closes the loading
 * dialog, but starts no new load.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;

import java.util.Objects;

public final class DelayedAppOpenShowTask implements Runnable {
    public final Activity activity;
    public final AppOpenAdManager manager;
    public final AppOpenAdManager.AppOpenAdCallback callback;

    public DelayedAppOpenShowTask(
            AppOpenAdManager manager,
            Activity activity,
            AppOpenAdManager.AppOpenAdCallback callback
    ) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Set before show, so any showAdIfAvailable call made while the ad is up returns
            // early.
            manager.showing = true;
            manager.appOpenAd.show(activity);

        } catch (Exception exception) {
            manager.showing = false;

            Objects.requireNonNull(callback);
            Dialog dialog = manager.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
