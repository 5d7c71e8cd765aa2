// Stand-in for an internal Play services class (plain value) that no registry serves; only the constructor app.bytecodec calls.
package l4;

public class wh2 {
}
