/*
 * Handles a finished native ad load by recording the ad on the NativeAdManager. It then inflates
 * native_ad_view, fills in the ad's headline and makes that view the frame's only child before
 * showing the frame.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

/**
 * Receives a loaded native ad, keeps it in the manager and shows it in the frame.
 */
public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdManager manager;
    public final AppCompatActivity activity;
    public final FrameLayout layout;

    public NativeAdListener(NativeAdManager manager, AppCompatActivity activity, FrameLayout layout) {
        this.manager = manager;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        manager.nativeAd = nativeAd;
        // attachToRoot is false so the frame supplies layout params, while the view is added by
        // hand once the old content is cleared.
        View adView = LayoutInflater.from(activity).inflate(R.layout.native_ad_view, layout, false);
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        // Clearing first means a later load replaces the previous ad view instead of stacking a
        // second one.
        layout.removeAllViews();
        layout.addView(adView);
        layout.setVisibility(View.VISIBLE);
    }
}
