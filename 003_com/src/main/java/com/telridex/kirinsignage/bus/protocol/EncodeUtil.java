/*
 * Converts JSON text to and from the wire format of the bus protocol. encode takes the UTF-8
 * bytes, gzips them, XORs them with a repeating class key and writes uppercase hex. decode runs
 * the same steps backwards: hex to bytes, XOR, gunzip, then UTF-8. XOR with the same key is its
 * own inverse, so one xor method serves both directions. However, gzip must come before XOR on the
 * way out and after it on the way in.
 */
package com.telridex.kirinsignage.bus.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class EncodeUtil {
    private static String xorKey = "XOR_KEY_PLACEHOLDER";
    private static String charset = "utf-8";

    /**
     * Null or blank input gives an empty array. Each pair of characters becomes one byte, e.g.
     * "1F" is 31 and "FF" is 255 cast to -1. An odd trailing character is dropped, and a non-hex
     * pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.trim().equals("")) {
            return new byte[0];
        }

        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            byte value = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            bytes[i] = value;
        }
        return bytes;
    }

    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] b) {
        char[] result = new char[2 * b.length];
        int i = 0;
        for (byte v : b) {
            // The byte is sign-extended to an int before the shift, so the mask is needed to keep
            // only the high nibble. For example, -1 (0xFF) maps to 'f','f'.
            result[i++] = hexDigits[(v >>> 4) & 0x0f];
            result[i++] = hexDigits[v & 0x0f];
        }
        String s = new String(result);//小写
        // Output is uppercase, so "ff" becomes "FF"; hexToBytes accepts either case.
        return s.toUpperCase();
    }

    //压缩
    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bStream);
        gzip.write(data);
        // finish writes the gzip trailer, and the buffer is read only after that and after close,
        // so the returned bytes form a complete stream.
        gzip.finish();
        gzip.close();
        byte[] b = bStream.toByteArray();
        bStream.close();
        return b;
    }


    /**
     * Throws IOException when the XORed bytes are not a valid gzip stream, for example a body
     * XORed with a different key.
     */
    public static String decode(String content) throws IOException {
        byte[] bytes = hexToBytes(content);
        return new String(decrypt(bytes), charset);
    }


    public static byte[] decrypt(byte[] content) throws IOException {
        byte[] gzBytes = xor(content, xorKey);
        return gunzip(gzBytes);
    }

    public static String encode(String content) throws IOException {
        byte[] src = content.getBytes(charset);
        return bytesToHex(encrypt(src));
    }


    public static byte[] encrypt(byte[] content) throws IOException {
        byte[] gzBytes = gzip(content);
        return xor(gzBytes, xorKey);
    }


    //解压
    public static byte[] gunzip(byte[] data) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ByteArrayInputStream bi = new ByteArrayInputStream(data);
        GZIPInputStream gs = new GZIPInputStream(bi);

        byte[] buff = new byte[256];
        int len = 0;
        try {
            // read returns -1 at end of stream, which ends the loop. The finally block closes the
            // gzip stream even when corrupt data throws mid-read.
            while ((len = gs.read(buff)) >= 0) {
                bo.write(buff, 0, len);
            }
        } finally {
            gs.close();
        }
        bi.close();
        bo.close();

        return bo.toByteArray();
    }

    /**
     * Pairs data byte j with key byte j modulo the key length. For example, with a 3-byte key,
     * data bytes 0, 3 and 6 all use key byte 0.
     */
    private static byte[] xor(byte[] dbytename, String plainTxt) {
        byte[] keyb = null;
        try {
            keyb = plainTxt.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] outb = new byte[dbytename.length];
        if (plainTxt.length() == 0) {
            return dbytename;
        }
        int i = 0;
        for (int j = 0; j < dbytename.length; j++) {
            outb[j] = (byte) (dbytename[j] ^ keyb[i]);
            i = (i + 1) >= keyb.length ? 0 : i + 1;
        }
        return outb;
    }

}
