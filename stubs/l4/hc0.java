// Stand-in for an internal Play services class (constants holder) that no registry serves; only the field app.bytecodec reads.
package l4;

public final class hc0 {
    public static int L;

    private hc0() {
    }
}
