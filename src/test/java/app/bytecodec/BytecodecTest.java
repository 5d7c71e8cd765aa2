/*
 * Robolectric tests of static helpers in ByteHelper, Utf8Decoder and AbtComponentFactory. They
 * cover hex conversion, fixed-point and unsigned big-endian reads, log-level checks, UTF-8
 * decoding and rejection, a frame header parser with a trailing CRC-8, block-size lookup and small
 * list and object utilities. withCrc builds frames byte by byte, so a test can change one field
 * and still pass the checksum, or flip a bit to fail it.
 */
package app.bytecodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;
import com.google.firebase.abt.component.AbtComponent;
import com.google.firebase.components.ComponentContainer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import l4.iw2;
import l4.kw2;
import l4.n51;
import l4.rf2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BytecodecTest {
    // Max block 4096, 44100 Hz (rate key 9), stereo, 16-bit (bits key 4).
    private static final kw2 STREAM = new kw2(4096, 44100, 9, 2, 4);

    // The bytes followed by their CRC-8 (poly 0x07).
    private static byte[] withCrc(int... v) {
        // copyOf pads with one zero byte, which is overwritten below by the CRC.
        byte[] out = Arrays.copyOf(bytes(v), v.length + 1);
        int crc = 0;
        for (int x : v) {
            // MSB-first CRC with initial value 0 and no final XOR: each byte is XORed in, then
            // shifted out over eight steps, with the 0xFF mask keeping it to one byte.
            crc ^= x;
            for (int k = 0; k < 8; k++) {
                crc = ((crc << 1) ^ ((crc & 0x80) != 0 ? 0x07 : 0)) & 0xFF;
            }
        }
        out[v.length] = (byte) crc;
        return out;
    }

    // Fixed blocks: block key 12 (4096), rate key 9, stereo, 16-bit, frame number 3.
    private static byte[] fixedFrame() {
        return withCrc(0xFF, 0xF8, 0xC9, 0x18, 0x03);
    }

    private static boolean parse(byte[] frame, kw2 stream, int marker) {
        return Utf8Decoder.parseFrameHeader(new n51(frame), stream, marker, new iw2());
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    private static String decode(int... v) throws rf2 {
        byte[] b = bytes(v);
        // Two chars cover the longest case, a four-byte sequence that yields a surrogate pair;
        // shorter sequences yield one char.
        char[] o = new char[2];
        if (b.length == 2) {
            Utf8Decoder.decode2ByteUtf8(b[0], b[1], o, 0);
        } else if (b.length == 3) {
            Utf8Decoder.decode3ByteUtf8(b[0], b[1], b[2], o, 0);
        } else {
            Utf8Decoder.decode4ByteUtf8(b[0], b[1], b[2], b[3], o, 0);
        }
        return new String(o, 0, b.length == 4 ? 2 : 1);
    }

    @Test
    public void hexBothWays() {
        // Each byte becomes two hex digits with its leading zero kept, so 0x0F gives 0f, and
        // fromHex accepts mixed case.
        assertEquals("0fa0", ByteHelper.toLowerHex(new byte[] {0x0F, (byte) 0xA0}));
        assertEquals("AB01", ByteHelper.toUpperHex(new byte[] {(byte) 0xAB, 0x01}));
        assertArrayEquals(new byte[] {0x0F, (byte) 0xA0}, ByteHelper.fromHex("0fA0"));
    }

    @Test
    public void fixedPoint() {
        // Big-endian words: 0x40000000 / 2^30 = 1.0, 0xC0000000 is -2^30 as a signed int so it
        // gives -1.0, and 0x00018000 / 2^16 = 1.5.
        ByteBuffer b = ByteBuffer.wrap(bytes(0x40, 0, 0, 0, 0xC0, 0, 0, 0, 0, 1, 0x80, 0));
        assertEquals(1.0, ByteHelper.readFixed2230(b), 0);
        assertEquals(-1.0, ByteHelper.readFixed2230(b), 0);
        assertEquals(1.5, ByteHelper.readFixed1616(b), 0);
    }

    @Test
    public void unsignedReads() {
        // All-ones reads as 2^32 - 1 with no sign extension; the next eight bytes give
        // 0x00000001_00000002.
        ByteBuffer b = ByteBuffer.wrap(bytes(0xFF, 0xFF, 0xFF, 0xFF, 0, 0, 0, 1, 0, 0, 0, 2));
        assertEquals(4294967295L, ByteHelper.readUInt32(b));
        assertEquals(0x1_0000_0002L, ByteHelper.readUInt64(b));
    }

    @Test
    public void isLoggableInfoAlwaysAndLowerByTag() {
        // With the tag at ASSERT, INFO still passes and DEBUG does not; lowering the tag to DEBUG
        // admits DEBUG but not VERBOSE.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.ASSERT);
        assertTrue(ByteHelper.FIRST_INSTANCE.isLoggable(Log.INFO));
        assertFalse(ByteHelper.FIRST_INSTANCE.isLoggable(Log.DEBUG));
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        assertTrue(ByteHelper.FIRST_INSTANCE.isLoggable(Log.DEBUG));
        assertFalse(ByteHelper.FIRST_INSTANCE.isLoggable(Log.VERBOSE));
    }

    @Test
    public void utf8Decoders() throws rf2 {
        // C3 A9 gives (0x03 << 6) | 0x29 = 0xE9; the four-byte input gives U+1F600, written as the
        // pair D83D DE00.
        assertEquals("\u00E9", decode(0xC3, 0xA9));
        assertEquals("\u20AC", decode(0xE2, 0x82, 0xAC));
        assertEquals("\uD83D\uDE00", decode(0xF0, 0x9F, 0x98, 0x80));
    }

    @Test
    public void parseFrameHeaderAcceptsFixedAndVariableFrames() {
        iw2 number = new iw2();
        assertTrue(Utf8Decoder.parseFrameHeader(new n51(fixedFrame()), STREAM, 0xFFF8, number));
        // For fixed-block frames the holder gets frame number times block size, 3 * 4096.
        assertEquals(3 * 4096, number.a);
        // Variable: number C4 80 = 256, block key 6 (0x0F + 1), rate key 14 (0x113A * 10 = 44100).
        byte[] frame = withCrc(0xFF, 0xF9, 0x6E, 0x18, 0xC4, 0x80, 0x0F, 0x11, 0x3A);
        assertTrue(Utf8Decoder.parseFrameHeader(new n51(frame), STREAM, 0xFFF9, number));
        assertEquals(256, number.a);
    }

    @Test
    public void computeBlockSize() {
        // The reader is shared, so call order matters: key 6 consumes 0x0F and adds 1 to give 16,
        // then key 7 reads 0x01 0x00 as 256 and adds 1 to give 257; keys 0, 1, 3 and 15 read
        // nothing.
        n51 reader = new n51(new byte[] {0x0F, 0x01, 0x00});
        assertEquals(-1, Utf8Decoder.computeBlockSize(reader, 0));
        assertEquals(192, Utf8Decoder.computeBlockSize(reader, 1));
        assertEquals(1152, Utf8Decoder.computeBlockSize(reader, 3));
        assertEquals(16, Utf8Decoder.computeBlockSize(reader, 6));
        assertEquals(257, Utf8Decoder.computeBlockSize(reader, 7));
        assertEquals(32768, Utf8Decoder.computeBlockSize(reader, 15));
    }

    @Test
    public void offsetByOneAndObjectsEqual() {
        // 0 and 8 step up by one, while 9 wraps to 0.
        assertEquals(1, Utf8Decoder.offsetByOne(0));
        assertEquals(9, Utf8Decoder.offsetByOne(8));
        assertEquals(0, Utf8Decoder.offsetByOne(9));
        assertTrue(Utf8Decoder.objectsEqual(null, null));
        // Equality goes through equals rather than identity, and null equals null but not a
        // string.
        assertTrue(Utf8Decoder.objectsEqual("a", new String("a")));
        assertFalse(Utf8Decoder.objectsEqual(null, "a"));
    }

    @Test
    public void removeMatchingWorkedExample() {
        List<Object> list = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e"));
        // d matches too but sits at index "to", which is always kept.
        Utf8Decoder.removeMatching(list, o -> "de".contains((String) o), 1, 3);
        assertEquals(Arrays.asList("a", "d"), list);
    }

    @Test
    public void buildKeyAndFactoryBuildsAbtComponentFromContainer() {
        assertEquals("slot3", AbtComponentFactory.buildKey("slot", 3));
        Context context = RuntimeEnvironment.getApplication();
        ComponentContainer container = new ComponentContainer().put(Context.class, context);
        // The factory takes the Context from the container and tags the component with origin frc.
        AbtComponent component = (AbtComponent) AbtComponentFactory.INSTANCE.create(container);
        assertSame(context, component.context);
        assertEquals("frc", component.origin);
    }

    @Test
    public void fromHexRejectsOddLengthAndNonHex() {
        // Odd length throws IllegalArgumentException while even-length non-hex throws
        // NumberFormatException, so callers can tell the two cases apart.
        assertThrows(IllegalArgumentException.class, () -> ByteHelper.fromHex("abc"));
        assertThrows(NumberFormatException.class, () -> ByteHelper.fromHex("zz"));
    }

    @Test
    public void readUInt64RejectsHighBitAfterFourBytes() {
        ByteBuffer b = ByteBuffer.wrap(bytes(0x80, 0, 0, 0, 0, 0, 0, 0));
        assertThrows(RuntimeException.class, () -> ByteHelper.readUInt64(b));
        // The throw comes after the first four bytes are read, which leaves position at 4.
        assertEquals(4, b.position());
    }

    @Test
    public void utf8DecodersReject() {
        // In order: overlong two-byte lead, bad continuation, overlong three-byte, encoded
        // surrogate, two bad three-byte continuations, overlong four-byte, above U+10FFFF, then
        // three bad four-byte continuations.
        int[][] bad = {{0xC1, 0x80}, {0xC3, 0x41},
                {0xE0, 0x9F, 0x80}, {0xED, 0xA0, 0x80}, {0xE2, 0x41, 0x80}, {0xE2, 0x82, 0x41},
                {0xF0, 0x8F, 0x80, 0x80}, {0xF4, 0x90, 0x80, 0x80}, {0xF0, 0x41, 0x80, 0x80},
                {0xF0, 0x9F, 0x41, 0x80}, {0xF0, 0x9F, 0x98, 0x41}};
        for (int[] t : bad) {
            assertThrows(Arrays.toString(t), rf2.class, () -> decode(t));
        }
    }

    @Test
    public void parseFrameHeaderRejects() {
        byte[] badCrc = fixedFrame();
        // Index 5 is the appended CRC byte, so flipping one bit there breaks only the checksum.
        badCrc[5] ^= 1;
        assertFalse(parse(badCrc, STREAM, 0xFFF8));
        // Each following case changes one thing against the good frame: the marker, the channel
        // count (1), the rate key (8), the maximum block (1024, below the frame's 4096), and a
        // frame number byte of 0x80.
        assertFalse(parse(fixedFrame(), STREAM, 0xFFF9));
        assertFalse(parse(fixedFrame(), new kw2(4096, 44100, 9, 1, 4), 0xFFF8));
        assertFalse(parse(fixedFrame(), new kw2(4096, 44100, 8, 2, 4), 0xFFF8));
        assertFalse(parse(fixedFrame(), new kw2(1024, 44100, 9, 2, 4), 0xFFF8));
        assertFalse(parse(withCrc(0xFF, 0xF8, 0xC9, 0x18, 0x80), STREAM, 0xFFF8));
    }
}
