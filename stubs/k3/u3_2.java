// Stand-in for the Google Mobile Ads SDK (an ad service; not served): video options wrapper.
package k3;

public class u3_2 {
    public u3_2(d3.q_2 videoOptions) {
    }
}
