// Stand-in for an internal Play services class (callback target) that no registry serves; only the members app.bytecodec calls.
package l3;

public interface r_2 {
    void b();

    void J0();
}
