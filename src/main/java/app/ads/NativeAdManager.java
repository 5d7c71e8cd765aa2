/*
 * Builds and starts one native ad request per loadNativeAd call. It uses the native ad unit ID
 * from resources, a NativeAdListener that gets this manager, the activity and the container, and
 * HideLayoutOnFailListener to hide the container if loading fails. The request itself has no extra
 * targeting.
 */
package app.ads;

import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import k3.u3_2;

import l4.kt;
import l4.s30;
import l4.t90;

public final class NativeAdManager {
    public NativeAd nativeAd;

    public final void loadNativeAd(androidx.appcompat.app.AppCompatActivity activity, FrameLayout layout) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.native_ad_id));
        NativeAdListener listener = new NativeAdListener(this, activity, layout);
        // A RemoteException while registering the listener is logged and the build continues, so
        // the request is still sent.
        try {
            builder.b.o1(new s30(listener));
        } catch (RemoteException e) {
            t90.h("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        VideoOptions adOptions = new VideoOptions(videoOptions);
        u3_2 u2 = new u3_2(adOptions);
        kt kt = new kt(4, false, -1, false, 1, u2, false, 0, 0, false);
        // As with the listener, a RemoteException while setting the options is only logged, and
        // the request is still built and sent.
        try {
            builder.b.p3(kt);
        } catch (RemoteException e) {
            t90.h("Failed to specify native ad options", e);
        }
        // This listener receives load failures and collapses the container instead of leaving an
        // empty slot.
        builder.withAdListener(new HideLayoutOnFailListener(layout));
        AdLoader adLoader = builder.build();
        AdRequest.Builder builder1 = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder1);
        adLoader.loadAd(adRequest);
    }
}
