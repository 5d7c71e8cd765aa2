// Stand-in for an internal Play services class (scope holder) that no registry serves; only the field app.bytecodec reads.
package u4;

public final class f1_2 {
    public static final e1_2 b = new e1_2();

    private f1_2() {
    }
}
