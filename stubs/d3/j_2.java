// Stand-in for the Google Mobile Ads SDK (an ad service; not served): ad load error.
package d3;

public class j_2 extends a_2 {
    public j_2(int code, String message) {
        super(code, message);
    }
}
