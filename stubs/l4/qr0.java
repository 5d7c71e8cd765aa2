// Stand-in for an internal Play services class (listener taking one object) that no registry serves; only the members app.bytecodec overrides.
package l4;

public interface qr0 {
    void d(Object obj);
}
