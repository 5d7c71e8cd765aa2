// Stand-in for an internal Play services class (seek map) that no registry serves; only used as a type by app.bytecodec.
package l4;

public class i_2 {
}
