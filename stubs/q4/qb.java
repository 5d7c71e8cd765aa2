// Stand-in for an internal Play services class (flag supplier) that no registry serves; only the members app.bytecodec calls.
package q4;

public final class qb {
    public static final qb q = new qb();

    public qb zza() {
        return this;
    }
}
