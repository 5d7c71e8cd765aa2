// Stand-in for the Google Mobile Ads SDK (an ad service; not served): ad request and its builder.
package d3;

public class e_2 {
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
