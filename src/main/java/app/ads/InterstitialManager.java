/*
 * Keeps one interstitial ad behind a lazily created singleton. preload decides, using limits read
 * from PrefsManager's preferences with defaults, whether loadAd may request another ad. showAd
 * applies an action-count and time cap and then calls showWithLoading, which shows a full-screen
 * loading dialog and posts ShowInterstitialTask to show the ad 900 ms later. fullScreenCallback,
 * attached to each loaded ad, clears the ad and the showing flag, closes the dialog and reports
 * the outcome through listener; a dismissal also calls preload.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norrara.pairbluetooth.devicefinder.auto.connect.MyAppClass;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import utils.AnalyticsLogger;
import utils.PrefsManager;

public final class InterstitialManager {
    public static InterstitialManager instance;
    public Dialog loadingDialog;
    public View loadingView;
    public InterstitialAd ad;
    public boolean loading = false;
    /**
     * lastShowTime is set on impression and read by showAd; lastLoadTime is set when a request is
     * sent and read by preload. Both stay 0 until first set.
     */
    public long lastShowTime = 0L;
    public long lastLoadTime = 0L;
    public boolean showing = false;

    /**
     * loadAttempts grows with every loadAd call and is never reset in this class. retryCounter
     * counts preload calls made after that limit and is reset when a late load fires.
     */
    public int loadAttempts;
    public int retryCounter;
    public AdShowCallback loadCallback;
    public AdConsentCallback listener;

    public InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }


    /**
     * Sends a request without checking whether an ad is already held; preload is where that
     * decision is made.
     */
    public final void loadAd(final Context context) {
        loading = true;
        loadAttempts++;

        try {
            // Clears the loading flag in case the request never reports back.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        loading = false;
                    } catch (Exception e) {
                        loading = false;
                    }
                }
            }, 6000);
        } catch (Exception e) {
        }

        try {
            // This records the time of the request, not of its result; preload measures its 18 s
            // wait from here.
            lastLoadTime = Calendar.getInstance().getTimeInMillis();
            String number = context.getString(R.string.interstitial_ad_id);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            InterstitialAd.load(context, number, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ad = null;
                    loading = false;
                    Log.d("TAG", "InterstitialManager: Ad Fail code -> " + loadAdError.getCode());
                    if (loadCallback != null) {
                        loadCallback.onLoadFinished();
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    loading = false;
                    Log.d("TAG", "InterstitialManager: Ad Load");
                    ad = interstitialAd;
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                    if (loadCallback != null) {
                        loadCallback.onLoadFinished();
                    }
                }

            });
        } catch (Exception | VerifyError error) {
            // A failure while building or sending the request is only logged as an event. loading
            // stays true until the 6000 ms timer clears it.
            AnalyticsLogger.logEvent(context, "verify error 1.2.4");

        }
    }

    /**
     * Up to the stored limit of loadAd calls (default 2), this loads whenever no load is pending
     * and no ad is held. After the limit, it loads only if the IsExtraAdShowAA1122 preference is
     * true and either retryCounter has reached 3 or 18 s have passed since the last request. With
     * the defaults and the preference true: a call 10 s after the second request with retryCounter
     * at 0 does not load and raises retryCounter to 1; a call 20 s after that request loads and
     * leaves retryCounter at 1.
     */
    public final void preload(Context context) {
        Objects.requireNonNull(PrefsManager.getInstance(context));
        if (loadAttempts >= PrefsManager.prefs.getInt("setAdCounterAA1122", 2)) {
            Log.d("TAG", "InterstitialManager: load counter end");
            if (retryCounter >= 3 || elapsedSeconds(lastLoadTime) >= 18) {
                Objects.requireNonNull(PrefsManager.getInstance(context));
                if (PrefsManager.prefs.getBoolean("IsExtraAdShowAA1122", false)) {
                    Log.d("TAG", "InterstitialManager: load call after long wait");
                    retryCounter = 0;
                    loadAd(context);
                }
            }
            retryCounter++;
        } else if (!loading && ad == null) {
            Log.d("TAG", "InterstitialManager: load fun new load call");
            loadAd(context);
        } else {
            Log.d("TAG", "InterstitialManager: already in progress");
        }
    }

    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            // Clearing ad on show stops the same ad from being shown twice; showWithLoading takes
            // its no-ad branch until a new load completes.
            showing = true;
            ad = null;
        }

        @Override
        public void onAdImpression() {
            showing = true;
            // showAd measures the capping interval from this time. showing stays true until a dismissal
            // or a failed show clears it, and AppOpenAdManager checks it.
            lastShowTime = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            ad = null;
            showing = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // A failed show reports false and, unlike a dismissal, does not start a new load.
            if (listener != null) {
                listener.onResult(false);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            ad = null;
            showing = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // A dismissal reports true. preload then runs with MyAppClass's application context,
            // not the activity.
            if (listener != null) {
                listener.onResult(true);
            }
            Log.d("TAG", "InterstitialManager: call load on  dismiss");
            preload(MyAppClass.appContext);
        }
    };

    public final void showWithLoading(androidx.appcompat.app.AppCompatActivity activity, AdConsentCallback consentCallback) {
        // A second request while the loading dialog is up (a double tap) is dropped, so that
        // dialog is not replaced and stays the one that is dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        listener = consentCallback;

        // With an ad held, this shows a non-cancelable, title-less, full-screen dialog with a
        // transparent background and posts ShowInterstitialTask 900 ms later. The dialog is
        // dismissed by fullScreenCallback or by that task's failure path.
        if (ad != null) {
            try {

                loadingDialog = new Dialog(activity);

                // The inflated view is reused across calls; removeAllViews on its old parent
                // detaches it, so it can become this dialog's content.
                if (loadingView == null)
                    loadingView = LayoutInflater.from(activity)
                            .inflate(R.layout.adloading_dialog, null);

                if (loadingView.getParent() != null)
                    ((ViewGroup) loadingView.getParent()).removeAllViews();
                try {
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception e) {
                }
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(loadingView);
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);

                loadingDialog.show();
            } catch (Exception e) {
            }


            new Handler().postDelayed(new ShowInterstitialTask(this, activity, consentCallback), 900);
        } else {
            // Without an ad the caller gets false at once, and a load goes through preload, and so
            // through its limits, unless one is already pending.
            consentCallback.onResult(false);
            if (!loading) {
                Log.d("TAG", "InterstitialManager: load call in show method");
                preload(activity);
            }
        }

    }

    /**
     * When PrefsManager reports ads enabled, an action count below the stored threshold (default
     * 2) allows an ad only if more than the stored interval (default 27 s) has passed since the
     * last impression. Otherwise the caller gets false and the action count rises by one. At or
     * above the threshold, the ad is shown without the time check. Example with the defaults:
     * actionCount 0 and 10 s since the last impression gives false and a count of 1.
     */
    public final void showAd(androidx.appcompat.app.AppCompatActivity activity, AdConsentCallback callback) {
        Log.d("TAG", "InterstitialManager: showInterstitial method call");
        if (PrefsManager.getInstance(activity).isEnabled()) {
            int actionCount = PrefsManager.getInstance(activity).getActionCount();
            Objects.requireNonNull(PrefsManager.getInstance(activity));
            if (actionCount < PrefsManager.prefs.getInt("setUserFirebaseActionCounterAA1122", 2)) {
                int elapsed = elapsedSeconds(lastShowTime);
                Objects.requireNonNull(PrefsManager.getInstance(activity));
                if (elapsed > PrefsManager.prefs.getInt("AddKeepingTimeAA1122", 27)) {
                    Log.d("TAG", "InterstitialManager: CAPPING_TIME exceed to show ad");
                    showWithLoading(activity, callback);
                } else {
                    Log.d("TAG", "InterstitialManager: user action count not greater than 2");
                    callback.onResult(false);
                    PrefsManager.getInstance(activity).setActionCount(PrefsManager.getInstance(activity).getActionCount() + 1);
                }
            } else {
                showWithLoading(activity, callback);
            }

        } else {
            Log.d("TAG", "InterstitialManager: show ad false");
            callback.onResult(false);
        }
    }

    /**
     * Truncates to whole seconds, so 27,900 ms gives 27, which is not above the default 27 s
     * interval in showAd.
     */
    public final int elapsedSeconds(long last) {

        Calendar calendar = Calendar.getInstance();
        long diff = calendar.getTimeInMillis() - last;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(diff);
        Log.d("TAG", "InterstitialManager: CAPPING_TIME -->" + seconds);
        return seconds;
    }

}
