/*
 * Turns strings into compact text and back. encrypt optionally XORs the bytes with a fixed key,
 * compresses them with DeflateUtil and Base64-encodes the result. decrypt undoes the same steps in
 * reverse order for the same type number. Type 0 includes the XOR step, type 1 only compresses,
 * and any other type gives null. hmacSha1 separately signs a string with a key and returns the
 * digest as hex.
 */
package com.telridex.kissdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.telridex.kissdk.AppLog;
import melvirex.ViUtil.DeflateUtil;

public class CryptoUtils {
    //加密。
//当加密失败时返回null.
    public static String encrypt(String data, int encryptionType) {
        if (data == null) {
            return null;
        }
        // Type 0 XORs before compressing, so decrypt type 0 must decompress before XORing; XOR
        // with the same key is its own inverse.
        if (encryptionType == 0) {
            // getBytes() here and new String() in decrypt both use the platform default charset,
            // so a round trip relies on both ends sharing it.
            byte[] bdata = data.getBytes();
            bdata = xorWithKey(bdata, "YOUR_DATA_KEY");
            byte[] gzdata = DeflateUtil.compress(bdata);
            if (gzdata != null) {
                // NO_WRAP and NO_PADDING give a single line with no trailing '=', and decrypt
                // decodes with the same flags.
                return Base64.encodeToString(gzdata, Base64.NO_WRAP | Base64.NO_PADDING);
            } else {
                AppLog.logForClass(CryptoUtils.class, "encryptIntfData...0... gzcompress return null. data=" + data);
                return null;
            }
        } else if (encryptionType == 1) {
            byte[] gzdata = DeflateUtil.compress(data.getBytes());
            if (gzdata != null) {
                return Base64.encodeToString(gzdata, Base64.NO_WRAP | Base64.NO_PADDING);
            } else {
                AppLog.logForClass(CryptoUtils.class, "encryptIntfData...1... gzcompress return null. data=" + data);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 解密数据
     *
     * @param code base64编码
     */
    public static String decrypt(String code, int decryptionType) {
        if (code == null) {
            return null;
        }
        if (decryptionType == 0) {
            byte[] bytes = Base64.decode(code, Base64.NO_WRAP | Base64.NO_PADDING);
            bytes = DeflateUtil.decompress(bytes);
            byte[] b = xorWithKey(bytes, "YOUR_DATA_KEY");
            return new String(b);
        } else if (decryptionType == 1) {
            byte[] bytes = Base64.decode(code, Base64.NO_WRAP | Base64.NO_PADDING);
            bytes = DeflateUtil.decompress(bytes);
            return new String(bytes);
        } else {
            return null;
        }
    }

    /**
     * Returns a new array where byte i is XORed with key byte i mod key length; for a 3-byte key
     * and 5 data bytes the key indices used are 0,1,2,0,1.
     */
    public static byte[] xorWithKey(byte[] bytes, String keyStr) {
        byte[] keyBytes = null;

        try {
            keyBytes = keyStr.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] newbs = new byte[bytes.length];
        // An empty key returns the input array itself rather than a copy.
        if (keyStr.length() == 0) {
            return bytes;
        } else {
            int j = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                newbs[i] = (byte) (b ^ keyBytes[j++]);
                if (j >= keyBytes.length) {
                    j = 0;
                }
            }
        }
        return newbs;
    }

    /**
     * Encodes key and value as UTF-8, computes HMAC-SHA1 over the value and hex-encodes all digest
     * bytes; any exception is logged and null is returned.
     */
    public static String hmacSha1(String value, String key) {
        String type = "HmacSHA1";
        try {
            byte[] bytes = key.getBytes("UTF-8");
            SecretKeySpec secret = new SecretKeySpec(bytes, type);
            Mac mac = Mac.getInstance(type);
            mac.init(secret);
            byte[] digest = mac.doFinal(value.getBytes("UTF-8"));
            return ByteUtils2.toHex(digest, digest.length);
        } catch (Exception e) {
            AppLog.printException(e);
        }
        return null;
    }
}
