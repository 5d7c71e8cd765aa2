// Stand-in for the Google Mobile Ads SDK (an ad service; not served): native ad.
package r3;

public class b_2 {
    public String getHeadline() {
        return "Test ad";
    }
}
