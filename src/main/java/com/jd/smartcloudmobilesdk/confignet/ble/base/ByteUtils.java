/*
 * Static helpers for the byte work of the BLE code: joining and reversing arrays, converting ints
 * and longs to and from little- or big-endian bytes, and rendering bytes as hex text. None keeps
 * state. Several return an empty array or string for null input instead of throwing.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import java.nio.ByteOrder;
import java.util.Locale;

public class ByteUtils {
    private final static String HEXES = "0123456789ABCDEF";

    /**
     * 将字节数组逆序
     */
    public static byte[] invertArray(byte[] bytes) {
        // Reverses in place and returns the same array, so the caller's array is changed; null
        // yields a new empty array.
        if (null == bytes)
            return new byte[0];

        int sz = bytes.length;
        int sz1 = sz / 2;
        for (int i = 0; i < sz1; i++) {
            byte byte1 = bytes[i];
            bytes[i] = bytes[sz - 1 - i];
            bytes[sz - 1 - i] = byte1;
        }
        return bytes;
    }

    /**
     * 将两个byte数组合并成一个byte数组
     *
     * @param byte1 数组1
     * @param byte2 数组2
     * @return 合并后的数组
     */
    public static byte[] byteMerger(byte[] byte1, byte[] byte2) {
        // If either input is null, the result is an empty array, not the other input.
        if (null == byte1 || null == byte2)
            return new byte[0];

        byte[] byte3 = new byte[byte1.length + byte2.length];
        System.arraycopy(byte1, 0, byte3, 0, byte1.length);
        System.arraycopy(byte2, 0, byte3, byte1.length, byte2.length);
        return byte3;
    }

    /**
     * 将十六进制字符串转成字符串
     *
     * @param hex 以空格分隔的十六进制字符串
     * @return 转化后的字符串
     */
    public static String hex2Str(String hex) {
        StringBuilder sb = new StringBuilder();

        // Splits on single spaces and parses each token as a base-16 char code. A null string,
        // doubled or leading spaces, or a non-hex token throw an exception.
        String[] ss = hex.split(" ");
        for (int i = 0; i < ss.length; i++) {
            int iValue = Integer.parseInt(ss[i], 16);
            char cValue = (char) iValue;
            sb.append(cValue);
        }

        return sb.toString();
    }

    /**
     * 将字节数组转成字符串
     *
     * @param bytes 字节数组
     * @return String
     * 转化后的字符串
     */
    public static String bytesToHexStr(byte[] bytes) {
        if (null == bytes)
            return "";

        final StringBuilder hex = new StringBuilder();
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF prints negative bytes as two hex digits, and single digits get a
            // leading 0. Example: {0x0A, (byte) 0xFF} becomes "0A FF".
            String sTmp = Integer.toHexString(bytes[n] & 0xFF);
            hex.append((sTmp.length() == 1) ? "0" + sTmp : sTmp);
            hex.append(" ");
        }
        return hex.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * bytes转换成字符串
     *
     * @param bytes 需要转换的bytes
     * @return 转换后的字符串
     */
    public static String bytes2HexStr(byte[] bytes) {
        if (null == bytes)
            return "";

        return bytes2HexStr(bytes, bytes.length);
    }

    /**
     * 将字节数组转成字符串
     *
     * @param bytes 字节数组
     * @return String
     * 转化后的字符串
     */
    public static String bytes2HexStr(byte[] bytes, int len) {
        if (null == bytes)
            return "";

        final StringBuilder hex = new StringBuilder();
        // Converts only the first len bytes, with no separators; a len larger than the array
        // throws ArrayIndexOutOfBoundsException.
        for (int n = 0; n < len; n++) {
            String sTmp = Integer.toHexString(bytes[n] & 0xFF);
            hex.append((sTmp.length() == 1) ? "0" + sTmp : sTmp);
        }
        return hex.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * integer转byte[]
     *
     * @param num integer
     * @param bo  bigEndian or littleEndian
     * @return 转换后的byte数组
     */
    public static byte[] intToBytes(int num, ByteOrder bo) {
        return intToBytes(num, 4, bo);
    }

    /**
     * At most four bytes of num are written. With resultLen below 4 the high bytes are dropped;
     * above 4, the extra trailing positions stay zero in either order. Example: 0x1234 with
     * resultLen 2 gives 34 12 little-endian and 12 34 big-endian.
     */
    public static byte[] intToBytes(int num, int resultLen, ByteOrder bo) {
        byte[] bytes = new byte[resultLen];
        if (ByteOrder.LITTLE_ENDIAN == bo) {
            int minIterator = 4 > resultLen ? resultLen : 4;
            for (int i = 0; i < minIterator; ++i)
                bytes[i] = (byte) ((num >> (8 * i)) & 0XFF);
        } else {
            int minIterator = 4 > resultLen ? resultLen : 4;
            for (int i = 0; i < minIterator; ++i)
                bytes[i] = (byte) ((num >> (8 * (minIterator - i - 1))) & 0XFF);
        }
        return bytes;
    }

    /**
     * long转byte[]
     *
     * @return 转换后的byte数组
     */
    public static byte[] longToBytes(long num, ByteOrder bo) {
        // Always produces 8 bytes; any order other than LITTLE_ENDIAN is written big-endian.
        byte[] bytes = new byte[8];
        if (ByteOrder.LITTLE_ENDIAN == bo) {
            for (int i = 0; i < 8; ++i)
                bytes[i] = (byte) ((num >> (8 * i)) & 0XFF);
        } else {
            for (int i = 0; i < 8; ++i)
                bytes[i] = (byte) ((num >> (8 * (8 - i - 1))) & 0XFF);
        }
        return bytes;
    }

    /**
     * Reads the byte as unsigned, giving 0 to 255.
     */
    public static int byteToInt(byte a) {
        return ((int) a) & 0xFF;
    }

    /**
     * byte[]转int
     *
     * @param bytes 需要转换成int的数组
     * @param bo    LITTLE_ENDIAN or BIG_ENDIAN
     * @return int值
     */
    public static int bytesToInt(byte[] bytes, ByteOrder bo) {
        // Null gives 0. Each byte is masked to unsigned before shifting. For LITTLE_ENDIAN the
        // first byte is least significant; any other order is read big-endian.
        int num = 0;
        if (null == bytes)
            return num;

        if (ByteOrder.LITTLE_ENDIAN == bo) {
            for (int i = 0; i < bytes.length; ++i)
                num += (bytes[i] & 0xFF) << (8 * i);
        } else {
            int bytesLen = bytes.length;
            for (int i = 0; i < bytesLen; ++i)
                num += (bytes[i] & 0xFF) << (8 * (bytesLen - i - 1));
        }

        return num;
    }
}
