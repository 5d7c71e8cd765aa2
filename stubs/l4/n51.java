// Stand-in for an internal Play services class (byte reader) that no registry serves; only the members app.bytecodec calls.
package l4;

public class n51 {
    public byte[] a;
    public int b;

    public n51(byte[] data) {
        this.a = data;
    }

    /** Unsigned byte. */
    public int o() {
        return a[b++] & 0xFF;
    }

    /** Unsigned 16-bit big-endian. */
    public int r() {
        int hi = o();
        return (hi << 8) | o();
    }

    /** Unsigned 32-bit big-endian. */
    public long v() {
        long hi = r();
        return (hi << 16) | r();
    }

    /** FLAC "UTF-8 coded" number, 1 to 7 bytes. */
    public long x() {
        int first = o();
        if ((first & 0x80) == 0) {
            return first;
        }
        int count = 0;
        for (int mask = 0x80; (first & mask) != 0; mask >>= 1) {
            count++;
        }
        if (count == 1 || count == 8) {
            throw new NumberFormatException("Invalid UTF-8 lead byte: " + first);
        }
        long value = first & (0x7F >> count);
        for (int k = 1; k < count; k++) {
            int next = o();
            if ((next & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 continuation byte: " + next);
            }
            value = (value << 6) | (next & 0x3F);
        }
        return value;
    }
}
