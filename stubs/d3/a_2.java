// Stand-in for the Google Mobile Ads SDK (an ad service; not served): ad error (code and message).
package d3;

public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
