package com.telridex.kissdk.utils;

public class HexUtils {
    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length);
    }

    /**
     * Each nibble is written as a lower-case hex digit, and a single leading '0' is dropped, so
     * {0x05} gives "5" and {0x1A} gives "1a". An empty range makes substring throw.
     */
    public static String toHexString(byte[] bytes, int offset, int length) {
        StringBuffer buffer = new StringBuffer(length * 2);
        for (int i = offset; i < offset + length; i++) {
            buffer.append(Character.forDigit((bytes[i] & 0xF0) >>> 4, 16));
            buffer.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return buffer.toString().substring(0, 1).equalsIgnoreCase("0") ? buffer.toString().substring(1, buffer.toString().length()) : buffer.toString();
    }
}
