package app.ads;

import android.util.Log;

import java.util.Objects;

public final class ShowInterstitialTask implements Runnable {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final InterstitialManager manager;
    public final AdConsentCallback callback;

    public ShowInterstitialTask(InterstitialManager manager, androidx.appcompat.app.AppCompatActivity activity, AdConsentCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Objects.requireNonNull(manager);
            Log.d("TAG", "InterstitialManager: show interstitial");
            // If ad was cleared during the 900 ms delay, this throws a NullPointerException, the
            // loading dialog is dismissed and callback receives false.
            manager.ad.show(activity);
        } catch (Exception e) {
            if (manager.loadingDialog != null) manager.loadingDialog.dismiss();
            callback.onResult(false);
        }
    }
}
