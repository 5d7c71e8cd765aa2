// Stand-in for the Google Mobile Ads SDK (an ad service; not served): native ad options.
package l4;

public class kt {
    public kt(int version, boolean b1, int i1, boolean b2, int i2, k3.u3_2 videoOptions,
              boolean b3, int i3, int i4, boolean b4) {
    }
}
