// Stand-in for the Google Mobile Ads SDK (an ad service; not served): full-screen content callback.
package androidx.activity.result;

public abstract class d_2 {
    /** Dismissed. */
    public void g() {
    }

    /** Failed to show. */
    public void i(d3.a_2 error) {
    }

    /** Impression. */
    public void j() {
    }

    /** Showed. */
    public void l() {
    }
}
