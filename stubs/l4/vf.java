// Stand-in for an internal Play services class (extractors factory) that no registry serves; only the members app.bytecodec overrides.
package l4;

public interface vf {
    uf[] zza();
}
