// Stand-in for an internal Play services class (track output) that no registry serves; only used as a type by app.bytecodec.
package l4;

public class l_2 {
}
