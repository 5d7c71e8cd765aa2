// Stand-in for an internal Play services class (extractor output) that no registry serves; only the members app.bytecodec overrides.
package l4;

public interface fw2 {
    void v(i_2 seekMap);

    void a();

    l_2 w(int id, int type);
}
