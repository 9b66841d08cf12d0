/*
 * Converts between byte arrays and uppercase, two-digit-per-byte hexadecimal strings, in both
 * directions.
 */
package com.melrotro.deviceconnector.util;

/*
 * 字节转换
 */
public class ByteUtils {

    /**
     * 数组转换成十六进制字符串
     *
     * @return HexString
     */
    public static String byteArrToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 256 keeps three hex digits so substring(1) yields a zero-padded pair; byte
            // 0x0A gives 266, "10a", then "0a".
            String strHex = Integer.toHexString((bytes[i] & 0xFF) + 256);
            sb.append(strHex.substring(1));
        }
        // 转换为大写
        return sb.toString().toUpperCase();
    }

    /**
     * 十六进制字符串转换成数组
     *
     * @param str
     * @return byte[]
     */
    public static byte[] hexStringToByteArr(String str) {
        // An odd trailing character is ignored.
        int length = str.length() / 2;

        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int j = i * 2;
            String bi = str.substring(j, j + 2);
            // Values 0x80–0xFF wrap to negative bytes; non-hex pairs throw NumberFormatException.
            bytes[i] = Integer.valueOf(bi, 16).byteValue();
        }
        return bytes;
    }

}
