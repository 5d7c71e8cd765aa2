// Stand-in for the Google Mobile Ads SDK (an ad service; not served): wrapper around the native-ad-loaded listener.
package l4;

import com.google.android.gms.ads.nativead.NativeAd;

public class s30 {
    public final NativeAd.OnNativeAdLoadedListener listener;

    public s30(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
