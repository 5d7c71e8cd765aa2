// Stand-in for the Google Mobile Ads SDK (an ad service; not served): native ad loader and its builder.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Starts a load; the answer is posted to the main looper. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.noFill) {
                if (builder.listener != null) {
                    builder.listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
                }
            } else if (builder.b.adListener != null) {
                builder.b.adListener.listener.onNativeAdLoaded(new NativeAd());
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

    public static class Builder {
        public final Settings b = new Settings();
        AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
