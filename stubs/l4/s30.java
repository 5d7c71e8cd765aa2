// Stand-in for the Google Mobile Ads SDK (an ad service; not served): wrapper around the native-ad-loaded listener.
package l4;

public class s30 {
    public final r3.a_2 listener;

    public s30(r3.a_2 listener) {
        this.listener = listener;
    }
}
