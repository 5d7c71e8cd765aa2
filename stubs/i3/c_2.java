// Stand-in for the Google Mobile Ads SDK (an ad service; not served): initialization-complete listener.
package i3;

public interface c_2 {
    void a();
}
