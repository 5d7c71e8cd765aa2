// Stand-in for an internal Play services class (an extractor) that no registry serves; only the constructor app.bytecodec calls.
package l4;

public class xg implements uf {
}
