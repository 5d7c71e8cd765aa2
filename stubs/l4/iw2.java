// Stand-in for an internal Play services class (sample number holder) that no registry serves; only the field app.bytecodec writes.
package l4;

public class iw2 {
    public long a;
}
