// Stand-in for an internal Play services class (extractor) that no registry serves; only used as a type by app.bytecodec.
package l4;

public interface uf {
}
