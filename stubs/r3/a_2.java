// Stand-in for the Google Mobile Ads SDK (an ad service; not served): native-ad-loaded listener.
package r3;

public interface a_2 {
    void a(b_2 nativeAd);
}
