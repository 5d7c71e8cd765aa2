// Stand-in for an internal Play services class (small counter) that no registry serves; only the constructor app.bytecodec calls.
package l4;

public class mk0 {
    public final int a;

    public mk0(int value) {
        this.a = value;
    }
}
