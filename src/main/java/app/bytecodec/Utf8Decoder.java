/*
 * Holds static decoding helpers: a frame-header validator that checks fields read through an n51
 * reader against a kw2 and a table-driven checksum, UTF-8 decoders for 2-, 3- and 4-byte sequences
 * that throw rf2.d() on malformed input, and small lookup, equality and list utilities.
 * parseFrameHeader takes block sizes from computeBlockSize.
 */
package app.bytecodec;

import java.util.List;

import k3.f2_2;

import l3.r_2;

import l4.eg;
import l4.iw2;
import l4.kw2;
import l4.mk0;
import l4.n51;
import l4.nm0;
import l4.o1_2;
import l4.qr0;
import l4.rf2;
import l4.rw1;
import l4.sb1;
import l4.uf;
import l4.ug;
import l4.vf;
import l4.xg;

import q4.qb;

import u4.d1_2;

public final class Utf8Decoder implements o1_2, vf, qr0, nm0, d1_2 {
    public static final Utf8Decoder FIRST_INSTANCE = new Utf8Decoder();
    public static final Utf8Decoder SECOND_INSTANCE = new Utf8Decoder();
    public static final mk0 zeroCounter = new mk0(0);
    public static final Utf8Decoder THIRD_INSTANCE = new Utf8Decoder();
    public static final Utf8Decoder FOURTH_INSTANCE = new Utf8Decoder();
    public static u4.c_2 sharedDecoder;
    public static final Utf8Decoder FIFTH_INSTANCE = new Utf8Decoder();

    @Override
    public final uf[] zza() {
        return new uf[]{new xg(), new eg(), new ug()};
    }

    /**
     * Returns true only when every check passes; valueHolder.a is written before the block-size,
     * sample-rate and checksum checks, so it can change even on a false result.
     */
    public static boolean parseFrameHeader(n51 byteReader, kw2 frameParams, int frameStartMarker, iw2 valueHolder) {
        int position = byteReader.b;
        long header = byteReader.v();
        long marker = header >>> 16;
        if (marker != ((long) frameStartMarker)) {
            return false;
        }
        // The header's low bit must be clear, bits 12-15, 8-11, 4-7 and 1-3 hold the block-size,
        // sample-rate, channel and bits keys, and the marker's low bit selects variable block
        // size.
        boolean variableBlockSize = (marker & 1) == 1;
        int blockSizeKey = (int) ((header >> 12) & 15);
        int sampleRateKey = (int) ((header >> 8) & 15);
        int channelKey = (int) ((header >> 4) & 15);
        int bitsKey = (int) ((header >> 1) & 7);
        // Channel keys 0 to 7 must equal frameParams.g minus one, keys 8 to 10 need g == 2 and
        // higher keys fail; the bits key must be 0 or equal frameParams.i.
        if ((channelKey <= 7 ? channelKey == frameParams.g - 1 : channelKey <= 10 && frameParams.g == 2) && (bitsKey == 0 || bitsKey == frameParams.i) && ((header & 1) != 1)) {
            int numberRead;
            long number = 0;
            try {
                number = byteReader.x();
                numberRead = 1;
            } catch (NumberFormatException unused) {
                numberRead = 0;
            }
            if (numberRead != 0) {
                // With fixed block size the number is scaled by frameParams.b, so 3 with b = 4096
                // stores 12288.
                valueHolder.a = variableBlockSize ? number : number * ((long) frameParams.b);
                int sampleRate = frameParams.e;
                int blockSize = computeBlockSize(byteReader, blockSizeKey);
                if (blockSize != -1 && blockSize <= frameParams.b) {
                    // Key 0 skips the rate check, 1 to 11 must equal frameParams.f, 12 compares a
                    // read value times 1000, 13 and 14 a read value (times 10 for 14) with
                    // frameParams.e, and 15 fails.
                    if (sampleRateKey != 0) {
                        if (sampleRateKey <= 11) {
                            if (sampleRateKey != frameParams.f) {
                                return false;
                            }
                        } else if (sampleRateKey == 12) {
                            if (byteReader.o() * 1000 != sampleRate) {
                                return false;
                            }
                        } else if (sampleRateKey <= 14) {
                            int rate = byteReader.r();
                            if (sampleRateKey == 14) {
                                rate *= 10;
                            }
                            if (rate != sampleRate) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                    int expectedCrc = byteReader.o();
                    int end = byteReader.b;
                    byte[] data = byteReader.a;
                    int last = end - 1;
                    int crcSeed = sb1.a;
                    int crc = 0;
                    // Covers bytes from the entry position up to but not including the last byte
                    // consumed; since & binds tighter than ^, each step indexes the table with crc
                    // ^ (byte & 255).
                    while (position < last) {
                        crc = sb1.l[crc ^ data[position] & 255];
                        position++;
                    }
                    return expectedCrc == crc;
                }
            }
        }
        return false;
    }

    public static void decode3ByteUtf8(byte first, byte second, byte third, char[] out, int index) throws rf2 {
        // Rejects a non-continuation second byte, lead 0xE0 with second below 0xA0, and lead 0xED
        // with second at 0xA0 or above; E2 82 AC decodes to 0x20AC.
        if (!isNotContinuation(second) && (first != (byte) -32 || second >= (byte) -96) && (first != (byte) -19 || second < (byte) -96)) {
            if (!isNotContinuation(third)) {
                out[index] = (char) (((first & 15) << 12) | ((second & 63) << 6) | (third & 63));
                return;
            }
        }
        throw rf2.d();
    }

    public static boolean isNotContinuation(byte b) {
        // Continuation bytes 0x80 to 0xBF are -128 to -65 when signed, so anything above -65 is
        // not one.
        return b > (byte) -65;
    }

    public static void decode2ByteUtf8(byte first, byte second, char[] out, int index) throws rf2 {
        // Leads below 0xC2, including overlong 0xC0 and 0xC1, are rejected; C3 A9 decodes to 0xE9.
        if (first < (byte) -62 || isNotContinuation(second)) {
            throw rf2.d();
        }
        out[index] = (char) ((second & 63) | ((first & 31) << 6));
    }

    public static void decode4ByteUtf8(byte first, byte second, byte third, byte fourth, char[] out, int index) throws rf2 {
        // The shifted sum of lead and second byte is nonzero for code points below U+10000 or
        // above U+10FFFF, as with F0 8F or F4 90.
        if (isNotContinuation(second) || ((first << 28) + (second + 112)) >> 30 != 0 || isNotContinuation(third) || isNotContinuation(fourth)) {
            throw rf2.d();
        }
        int codePoint = ((((first & 7) << 18) | ((second & 63) << 12)) | ((third & 63) << 6)) | (fourth & 63);
        // Writes a surrogate pair into index and index + 1, so U+1F600 becomes 0xD83D then 0xDE00.
        out[index] = (char) ((codePoint >>> 10) + 55232);
        out[index + 1] = (char) ((codePoint & 1023) + 56320);
    }

    public static int offsetByOne(int i) {
        // Returns i + 1 for 0 to 8 and 0 for anything else, negatives included.
        switch (i) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return 0;
        }
    }

    @Override
    public final void d(Object obj) {
        ((r_2) obj).J0();
    }

    public static int computeBlockSize(n51 byteReader, int key) {
        // Key 0 gives -1 as invalid, 2 to 5 give 576 through 4608, 6 and 7 read a value and add
        // one, and 8 to 15 give 256 through 32768, so key 10 gives 1024.
        switch (key) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (key - 2);
            case 6:
                return byteReader.o() + 1;
            case 7:
                return byteReader.r() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (key - 8);
            default:
                return -1;
        }
    }

    public static boolean objectsEqual(Object obj, Object other) {
        return obj == other || (obj != null && obj.equals(other));
    }

    @Override
    public final Object zza_2() {
        return qb.q.zza().zza();
    }

    @Override
    public final f2_2 zza_3() {
        return null;
    }

    public static void removeMatching(List list, rw1 predicate, int from, int to) {
        // Walks backward to to + 1 so removals never shift indices still unchecked.
        for (int size = list.size() - 1; size > to; size--) {
            if (predicate.d(list.get(size))) {
                list.remove(size);
            }
        }
        // Then drops indices to - 1 down to from regardless of the predicate, so from 2 and to 5
        // remove 4, 3 and 2 and keep index 5.
        while (true) {
            to--;
            if (to >= from) {
                list.remove(to);
            } else {
                return;
            }
        }
    }
}
