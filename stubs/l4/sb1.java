// Stand-in for an internal Play services class (CRC-8 table) that no registry serves; only the members app.bytecodec reads.
package l4;

public final class sb1 {
    /** CRC seed. */
    public static int a = 0;

    /** CRC-8 table, polynomial 0x07. */
    public static final int[] l = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int crc = n;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            l[n] = crc;
        }
    }

    private sb1() {
    }
}
