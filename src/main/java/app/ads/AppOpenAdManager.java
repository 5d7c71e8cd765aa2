/*
 * Manages one app open ad. The constructor starts a load, loadAd stores the result and its load
 * time, and showAdIfAvailable either starts a new load or shows a blocking loading dialog and
 * posts DelayedAppOpenShowTask to show the ad 900 ms later. AppOpenFullScreenCallback and
 * DelayedAppOpenShowTask write back into the public appOpenAd, showing and loadingDialog fields,
 * so these fields are the state the three classes share. Nothing is shown while
 * InterstitialManager's singleton reports an interstitial on screen, which keeps the two
 * full-screen formats from overlapping.
 */
package app.ads;

import android.app.Activity;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import java.util.Date;

public final class AppOpenAdManager {
    public Dialog loadingDialog;
    public View loadingView;
    public AppOpenAd appOpenAd = null;
    public interface AppOpenAdCallback {
    }



    // A loaded ad is treated as expired after four hours.
    public final boolean isAdAvailable() {
        // The limit is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded at time T is available only
        // before T + 14,400,000. A null ad is never available.
        return appOpenAd != null && (new Date().getTime() - loadTime) < (4 * (3600000));
    }
    /**
     * loading is true from the request until either load callback clears it. While it is true,
     * loadAd sends no second request.
     */
    public boolean loading = false;
    public boolean showing = false;
    public long loadTime = 0;
    public AppOpenAdManager( Context context) {
        loadAd(context);
    }

    /**
     * Returns without a request while a load is pending or a fresh ad is held. Repeated calls from
     * showAdIfAvailable and the dismissal callbacks therefore cost at most one request.
     */
    public final void loadAd(Context context) {
        if (loading || isAdAvailable()) {
            return;
        }

        loading = true;
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = new AdRequest(builder);
        AppOpenAd.load(
                context,
                context.getString(R.string.app_open_ad_id),
                request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loading = false;
                        loadTime = (new Date()).getTime();
                        Log.d("AppOpenAdManager", "onAdLoaded.");
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    public final void showAdIfAvailable(Activity activity) {
        // An interstitial reported as showing by InterstitialManager also blocks the app open ad.
        if (showing || InterstitialManager.getInstance().showing) {
            Log.d("LOG_TAG", "The app open ad is already showing.");
            return;
        }
        DefaultAdCallback callback = new DefaultAdCallback();

        if (showing) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
            return;
        } else if (!isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            // A missing or expired ad only starts a load here; it can be shown on a later call
            // once onAdLoaded has stored it.
            loadAd(activity);
            return;
        }

        Log.d("AppOpenAdManager", "Will show ad.");

        // A failure while building the dialog is only logged; the content callback and the delayed
        // show below still run.
        try {
            loadingDialog = new Dialog(activity);

            loadingView = LayoutInflater.from(activity)
                    .inflate(R.layout.adloading_dialog, null);

            if (loadingView.getParent() != null)
                ((ViewGroup) loadingView.getParent()).removeAllViews();
            try {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ignored) {
            }
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(loadingView);
            loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            Log.d("TAG", "showAdLoading: ");
        }
        // The content callback is attached before the delayed show, so a dismissal or a failed
        // show clears the manager's state.
        appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this, callback, activity));
        // The Handler uses the calling thread's Looper, and the task runs 900 ms after the dialog
        // is shown.
        new Handler().postDelayed(new DelayedAppOpenShowTask(this, activity, callback), 900);
    }




}
