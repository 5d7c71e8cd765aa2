// Stand-in for an internal Play services class (options provider) that no registry serves; only the members app.bytecodec overrides.
package l4;

public interface nm0 {
    k3.f2_2 zza_3();
}
