// Stand-in for an internal Play services class (ads options) that no registry serves; only used as a type by app.bytecodec.
package k3;

public class f2_2 {
}
