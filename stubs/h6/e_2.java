// Stand-in for an internal Firebase interface (component factory) that no registry serves; only the members app.bytecodec overrides.
package h6;

public interface e_2 {
    Object a(c_2 container);
}
