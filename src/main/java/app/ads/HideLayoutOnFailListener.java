/*
 * Hides the native ad container with GONE when the ad fails to load, so the empty slot takes no
 * layout space.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class HideLayoutOnFailListener extends AdListener {
    public final FrameLayout layout;

    public HideLayoutOnFailListener(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        layout.setVisibility(View.GONE);
    }
}
