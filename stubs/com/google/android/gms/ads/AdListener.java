// Stand-in for the Google Mobile Ads SDK (an ad service; not served): ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
