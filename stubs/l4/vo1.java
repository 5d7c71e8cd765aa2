// Stand-in for an internal Play services class (small counter) that no registry serves; only the constructor app.bytecodec calls.
package l4;

public class vo1 {
    public final int a;

    public vo1(int value) {
        this.a = value;
    }
}
