// Stand-in for an internal Play services class (supplier) that no registry serves; only the members app.bytecodec overrides.
package l4;

public interface zw1 {
    Object zza_2();
}
