// Stand-in for an internal Play services class (predicate) that no registry serves; only the members app.bytecodec calls.
package l4;

public interface rw1 {
    boolean d(Object obj);
}
