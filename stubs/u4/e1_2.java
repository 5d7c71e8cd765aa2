// Stand-in for an internal Play services class (scope) that no registry serves; only used as a type by app.bytecodec.
package u4;

public class e1_2 {
}
