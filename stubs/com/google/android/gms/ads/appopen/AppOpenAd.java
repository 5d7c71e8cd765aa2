// Stand-in for the Google Mobile Ads SDK (an ad service; not served): app-open ad, loaded and shown like the interstitial stand-in.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AppOpenAd extends InterstitialAd {
    /** Loads an app-open ad; the answer is posted to the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        answer(loadCallback, new AppOpenAd());
    }

    /** Load callback. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
