package com.telridex.kissdk.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Byte helpers of the serial/network frame parsers. A boolean "be" selects big-endian; "toIncl"
 * is the inclusive last index, "toExcl" the exclusive one. Hex text is upper case.
 */
public class ByteUtils2 {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    // ---- copy

    public static void copyBytes(byte[] src, int srcOff, int len, byte[] dst, int dstOff) {
        System.arraycopy(src, srcOff, dst, dstOff, len);
    }

    public static void copy(byte[] src, int srcOff, int len, byte[] dst, int dstOff) {
        copyBytes(src, srcOff, len, dst, dstOff);
    }

    // ---- hex

    public static String formatHex(byte[] b, int len, String sep) {
        if (b == null)
            return "";
        int n = Math.min(len, b.length);
        StringBuilder sb = new StringBuilder(n * 3);
        for (int i = 0; i < n; i++) {
            if (i > 0 && sep != null)
                sb.append(sep);
            sb.append(HEX[(b[i] >> 4) & 0x0F]).append(HEX[b[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] b, int len) {
        return formatHex(b, len, "");
    }

    public static String toHexString(byte[] b) {
        return b == null ? "" : formatHex(b, b.length, "");
    }

    public static String bytesToHexString(byte[] b, int len) {
        return toHexString(b, len);
    }

    public static String bytesToHex(byte[] b, int len) {
        return toHexString(b, len);
    }

    public static String toHex(byte[] b, int len) {
        return toHexString(b, len);
    }

    public static String toHexWithSeparator(byte[] b, int len, String sep) {
        return formatHex(b, len, sep);
    }

    public static String hexDump(byte[] b, int off, int len) {
        if (b == null || off < 0 || off >= b.length)
            return "";
        int n = Math.min(len, b.length - off);
        byte[] part = new byte[Math.max(n, 0)];
        System.arraycopy(b, off, part, 0, part.length);
        return formatHex(part, part.length, " ");
    }

    /** Hex text (white space ignored) to bytes; null on an odd length or a non-hex digit. */
    public static byte[] hexStringToBytes(String s) {
        if (s == null)
            return null;
        String h = s.replaceAll("\\s", "");
        if (h.length() % 2 != 0)
            return null;
        byte[] res = new byte[h.length() / 2];
        for (int i = 0; i < res.length; i++) {
            int hi = Character.digit(h.charAt(2 * i), 16);
            int lo = Character.digit(h.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
                return null;
            res[i] = (byte) ((hi << 4) | lo);
        }
        return res;
    }

    // ---- text

    public static String bytesToString(byte[] b, int len) {
        return bytesToString(b, 0, len);
    }

    public static String bytesToString(byte[] b, String charset) {
        return b == null ? null : decodeString(b, 0, b.length, charset);
    }

    public static String bytesToString(byte[] b, int off, int len) {
        return b == null ? null : new String(b, off, len);
    }

    public static String bytesToString(byte[] b, int off, int len, String charset) {
        return decodeString(b, off, len, charset);
    }

    /** null when the charset is unknown. */
    public static String decodeString(byte[] b, int off, int len, String cs) {
        if (b == null)
            return null;
        try {
            return new String(b, off, len, cs);
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decodeString(byte[] b, String cs) {
        return b == null ? null : decodeString(b, 0, b.length, cs);
    }

    /** Text up to the first 0 byte. */
    public static String decodeCString(byte[] b, String cs) {
        if (b == null)
            return null;
        int n = indexOfByte(b, 0, (byte) 0);
        return decodeString(b, 0, n < 0 ? b.length : n, cs);
    }

    /** null when the charset is unknown. */
    public static byte[] encodeString(String s, String cs) {
        if (s == null)
            return null;
        try {
            return s.getBytes(cs);
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] getBytes(String s, String cs) {
        return encodeString(s, cs);
    }

    public static byte[] stringToBytes(String s, String cs) {
        return encodeString(s, cs);
    }

    /**
     * Undoes the byte stuffing of a 0x7E-delimited frame in place: 0x7D followed by x stands for
     * x ^ 0x20 (so 7D 5E is 7E, 7D 5D is 7D); the rest is shifted down and the freed tail zeroed.
     */
    public static void decodeInPlace(byte[] b, int off, int len) {
        if (b == null)
            return;
        int end = Math.min(b.length, off + len);
        int w = off;
        for (int r = off; r < end; r++) {
            if (b[r] == 0x7D && r + 1 < end) {
                b[w++] = (byte) (b[++r] ^ 0x20);
                continue;
            }
            b[w++] = b[r];
        }
        for (int i = w; i < end; i++)
            b[i] = 0;
    }

    public static String padLeft(String s, int len, char ch) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++)
            sb.append(ch);
        return sb.append(s).toString();
    }

    // ---- numbers

    private static long read(byte[] b, int off, int n, boolean be) {
        long v = 0;
        for (int i = 0; i < n; i++) {
            int idx = be ? off + i : off + n - 1 - i;
            v = (v << 8) | (b[idx] & 0xFF);
        }
        return v;
    }

    private static void write(long v, byte[] dst, int off, int n, boolean be) {
        for (int i = 0; i < n; i++) {
            int idx = be ? off + n - 1 - i : off + i;
            dst[idx] = (byte) (v & 0xFF);
            v >>= 8;
        }
    }

    public static short readShort(byte[] b, int off, boolean be) {
        return (short) read(b, off, 2, be);
    }

    public static short toShort(byte[] b, int off, boolean be) {
        return readShort(b, off, be);
    }

    /** Big-endian 32-bit value. */
    public static int readInt(byte[] b, int off) {
        return readInt(b, off, true);
    }

    public static int readInt(byte[] b, int off, boolean be) {
        return (int) read(b, off, 4, be);
    }

    /** Unsigned 16-bit length field. */
    public static int readLength(byte[] b, int off, boolean be) {
        return (int) read(b, off, 2, be);
    }

    public static int toInt(byte[] b, int off, boolean be) {
        return readInt(b, off, be);
    }

    public static short toInt16(byte[] b, int off, boolean be) {
        return readShort(b, off, be);
    }

    public static int toInt32(byte[] b, int off, boolean be) {
        return readInt(b, off, be);
    }

    public static long toInt64(byte[] b, int off, boolean be) {
        return read(b, off, 8, be);
    }

    /** Big-endian IEEE 754 float. */
    public static float toFloat(byte[] b, int off) {
        return Float.intBitsToFloat(readInt(b, off, true));
    }

    /** Big-endian IEEE 754 double. */
    public static double toDouble(byte[] b, int off) {
        return Double.longBitsToDouble(read(b, off, 8, true));
    }

    public static void writeShort(short v, byte[] dst, int off, boolean be) {
        write(v, dst, off, 2, be);
    }

    public static void writeInt(int v, byte[] dst, int off, boolean be) {
        write(v, dst, off, 4, be);
    }

    /** Big-endian 4 bytes. */
    public static byte[] intToBytes(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(v).array();
    }

    /** Big-endian 2 bytes. */
    public static byte[] shortToBytes(short v) {
        return ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(v).array();
    }

    /** Big-endian value of up to 4 bytes. */
    public static int bytesToInt(byte[] b) {
        return (int) read(b, 0, Math.min(4, b.length), true);
    }

    /** The 16-bit word of b[0..1] with its two bytes swapped. */
    public static byte[] bytesToInt16(byte[] b) {
        return new byte[]{b[1], b[0]};
    }

    public static short bytesToShort(byte[] b) {
        return (short) read(b, 0, 2, true);
    }

    // ---- checks

    /** Low byte of the sum of b[from..toIncl] (size bounds the range). */
    public static byte checksum(byte[] b, int size, int from, int toIncl) {
        return (byte) sumBytes(b, size, from, toIncl);
    }

    /** Sum of the unsigned bytes b[from..toIncl], bounded by size. */
    public static int sumBytes(byte[] b, int size, int from, int toIncl) {
        int sum = 0;
        int to = Math.min(toIncl, Math.min(size, b.length) - 1);
        for (int i = from; i <= to; i++)
            sum += b[i] & 0xFF;
        return sum;
    }

    /** 16-bit sum of b[from..toIncl]. */
    public static short checksum16(byte[] b, int from, int toIncl) {
        return (short) sumBytes(b, b.length, from, toIncl);
    }

    /** 16-bit sum of b[from..toExcl-1], bounded by size. */
    public static int checksum16(byte[] b, int size, int from, int toExcl) {
        return sumBytes(b, size, from, toExcl - 1) & 0xFFFF;
    }

    /** XOR of b[from..toExcl-1], bounded by size. */
    public static byte xorChecksum(byte[] b, int size, int from, int toExcl) {
        byte x = 0;
        int to = Math.min(toExcl, Math.min(size, b.length));
        for (int i = from; i < to; i++)
            x ^= b[i];
        return x;
    }

    /** Sum of b[from..toIncl], bounded by size. */
    public static int getCheckCode(byte[] b, int size, int from, int toIncl) {
        return sumBytes(b, size, from, toIncl);
    }

    /** Modbus CRC-16 (init 0xFFFF, poly 0xA001) of b[from..toIncl]; low byte goes first on the wire. */
    public static short crc16(byte[] b, int from, int toIncl) {
        int crc = 0xFFFF;
        for (int i = from; i <= toIncl; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return (short) crc;
    }

    /** First index at or after from holding v, or -1. */
    public static int indexOfByte(byte[] b, int from, byte v) {
        if (b == null)
            return -1;
        for (int i = Math.max(from, 0); i < b.length; i++)
            if (b[i] == v)
                return i;
        return -1;
    }

    /** Whether the first len bytes of b end with suffix. */
    public static boolean endsWith(byte[] b, int len, byte[] suffix) {
        if (b == null || suffix == null || len < suffix.length || len > b.length)
            return false;
        for (int i = 0; i < suffix.length; i++)
            if (b[len - suffix.length + i] != suffix[i])
                return false;
        return true;
    }
}
