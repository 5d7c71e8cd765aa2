// Stand-in for an internal Play services class (lifecycle hook) that no registry serves; only the members app.bytecodec overrides.
package d3;

public interface m {
    void u();
}
