// Stand-in for the Google Mobile Ads SDK (an ad service; not served): native ad and its loaded listener.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public String getHeadline() {
        return "Test ad";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
