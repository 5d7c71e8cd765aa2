// Stand-in for an internal Play services class (marker interface) that no registry serves; app.bytecodec only implements it.
package l4;

public interface o1_2 {
}
