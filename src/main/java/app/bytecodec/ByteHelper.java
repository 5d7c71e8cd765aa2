/*
 * Gathers stateless byte helpers: hex encoding and decoding against two shared digit tables,
 * big-endian fixed-point and unsigned reads that advance a ByteBuffer, and logging under the
 * FirebaseCrashlytics tag in which each log method first asks isLoggable. The shared instances
 * serve the implemented interfaces.
 */
package app.bytecodec;

import android.util.Log;

import d3.m;

import java.nio.ByteBuffer;

import l3.r_2;

import l4.fw2;
import l4.i_2;
import l4.l_2;
import l4.qr0;
import l4.vo1;
import l4.wh2;
import l4.zw1;

public final class ByteHelper implements fw2, qr0, m, zw1 {
    public static final char[] HEX_DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final char[] HEX_DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final ByteHelper FIRST_INSTANCE = new ByteHelper();
    public static final ByteHelper SECOND_INSTANCE = new ByteHelper();
    public static final vo1 ONE_COUNTER = new vo1(1);
    public static final ByteHelper THIRD_INSTANCE = new ByteHelper();
    public static final ByteHelper FOURTH_INSTANCE = new ByteHelper();

    @Override
    public final void v(i_2 request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void a() {
    }

    @Override
    public final l_2 w(int i, int j) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void u() {
        throw new UnsupportedOperationException();
    }

    public static String toLowerHex(byte[] bytes) {
        int length = bytes.length;
        char[] chars = new char[(length + length)];
        int pos = 0;
        for (byte b : bytes) {
            // Masking with 255 turns a signed byte into 0 to 255, so -85 becomes 171, giving 'a'
            // from 171 >>> 4 = 10 and 'b' from 171 & 15 = 11.
            int value = b & 255;
            int next = pos + 1;
            chars[pos] = HEX_DIGITS_LOWER[value >>> 4];
            pos = next + 1;
            chars[next] = HEX_DIGITS_LOWER[value & 15];
        }
        return new String(chars);
    }

    public static String toUpperHex(byte[] bytes) {
        int length = bytes.length;
        StringBuilder stringBuilder = new StringBuilder(length + length);
        for (int i = 0; i < length; i++) {
            stringBuilder.append(HEX_DIGITS_UPPER[(bytes[i] & 240) >>> 4]);
            stringBuilder.append(HEX_DIGITS_UPPER[bytes[i] & 15]);
        }
        return stringBuilder.toString();
    }

    @Override
    public final void d(Object obj) {
        ((r_2) obj).b();
    }

    public static byte[] fromHex(String hex) {
        int length = hex.length();
        // Each character pair becomes one byte, so "0aFF" gives {10, -1}; an odd length is
        // rejected and a non-hex pair makes Integer.parseInt throw NumberFormatException.
        if (length % 2 == 0) {
            byte[] bytes = new byte[(length / 2)];
            for (int i = 0; i < length; i += 2) {
                bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
            }
            return bytes;
        }
        throw new IllegalArgumentException("Hex string has odd number of characters");
    }

    /** Reads a signed 2.30 fixed-point value. */
    public static double readFixed2230(ByteBuffer buffer) {
        byte[] bytes = new byte[4];
        buffer.get(bytes);
        // The bytes are assembled big-endian into a signed int, each masked to stop sign
        // extension, then divided by 2^30, so 0x40000000 reads 1.0 and 0xC0000000 reads -1.0.
        return ((double) (((((bytes[0] << 24) & -16777216) | ((bytes[1] << 16) & 16711680)) | ((bytes[2] << 8) & 65280)) | (bytes[3] & 255))) / 1.073741824E9d;
    }

    /** Reads a signed 16.16 fixed-point value. */
    public static double readFixed1616(ByteBuffer buffer) {
        byte[] bytes = new byte[4];
        buffer.get(bytes);
        // Same assembly divided by 65536, so 0x00018000 reads 1.5.
        return ((double) (((((bytes[0] << 24) & -16777216) | ((bytes[1] << 16) & 16711680)) | ((bytes[2] << 8) & 65280)) | (bytes[3] & 255))) / 65536.0d;
    }

    public static long readUInt32(ByteBuffer buffer) {
        long value = (long) buffer.getInt();
        // A negative int is moved up by 2^32, so bytes FF FF FF FF give 4294967295 rather than -1.
        return value < 0 ? value + 4294967296L : value;
    }

    public static long readUInt64(ByteBuffer buffer) {
        long high = readUInt32(buffer) << 32;
        // A first word of 2^31 or more overflows the shift into a negative long and is rejected
        // after only four bytes have been consumed.
        if (high >= 0) {
            return readUInt32(buffer) + high;
        }
        throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
    }

    public final boolean isLoggable(int level) {
        // INFO and higher always pass; DEBUG and VERBOSE pass only when Log.isLoggable enables
        // that level for the tag.
        return Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }

    @Override
    public final Object zza_2() {
        return new wh2();
    }

    public final void logDebug(String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    public final void logError(String message, Throwable th) {
        if (isLoggable(Log.ERROR)) {
            Log.e("FirebaseCrashlytics", message, th);
        }
    }

    public final void logVerbose(String message) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
    }

    public final void logWarning(String message, Throwable th) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, th);
        }
    }
}
