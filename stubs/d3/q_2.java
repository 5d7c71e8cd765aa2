// Stand-in for the Google Mobile Ads SDK (an ad service; not served): video options and their builder.
package d3;

public class q_2 {
    public q_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
