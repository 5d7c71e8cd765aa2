// Stand-in for an internal Play services class (shared decoder) that no registry serves; only used as a type by app.bytecodec.
package u4;

public class c_2 {
}
