// Stand-in for an internal Play services class (supplier) that no registry serves; only the members app.bytecodec overrides.
package u4;

public interface d1_2 {
    Object zza_2();
}
