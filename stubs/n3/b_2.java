// Stand-in for the Google Mobile Ads SDK (an ad service; not served): interstitial load callback.
package n3;

public abstract class b_2 {
    public void k(Object ad) {
    }

    public void h(d3.j_2 error) {
    }
}
