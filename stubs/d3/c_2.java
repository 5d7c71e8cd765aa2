// Stand-in for the Google Mobile Ads SDK (an ad service; not served): ad listener.
package d3;

public abstract class c_2 {
    /** Called when a load fails. */
    public void c(j_2 error) {
    }
}
