// Stand-in for the Google Mobile Ads SDK (an ad service; not served): video options wrapper.
package k3;

import com.google.android.gms.ads.VideoOptions;

public class u3_2 {
    public u3_2(VideoOptions videoOptions) {
    }
}
