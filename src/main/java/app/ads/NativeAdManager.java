package app.ads;

import android.os.RemoteException;
import android.widget.FrameLayout;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import d3.q_2;

import k3.u3_2;

import l4.kt;
import l4.s30;
import l4.t90;

public final class NativeAdManager {
    public r3.b_2 nativeAd;

    public final void loadNativeAd(androidx.appcompat.app.AppCompatActivity activity, FrameLayout layout) {
        d3.d_2.a_2 builder = new d3.d_2.a_2(activity, activity.getString(R.string.native_ad_id));
        NativeAdListener listener = new NativeAdListener(this, activity, layout);
        // A RemoteException here or below is only logged; the request is still sent without that
        // setting.
        try {
            builder.b.o1(new s30(listener));
        } catch (RemoteException e) {
            t90.h("Failed to add google native ad listener", e);
        }
        q_2.a_2 videoOptions = new q_2.a_2();
        q_2 adOptions = new q_2(videoOptions);
        u3_2 u2 = new u3_2(adOptions);
        kt kt = new kt(4, false, -1, false, 1, u2, false, 0, 0, false);
        try {
            builder.b.p3(kt);
        } catch (RemoteException e) {
            t90.h("Failed to specify native ad options", e);
        }
        // HideLayoutOnFailListener hides layout when loading reports an error.
        builder.b(new HideLayoutOnFailListener(layout));
        d3.d_2 adLoader = builder.a();
        d3.e_2.a_2 builder1 = new d3.e_2.a_2();
        d3.e_2 adRequest = new d3.e_2(builder1);
        adLoader.a(adRequest);
    }
}
