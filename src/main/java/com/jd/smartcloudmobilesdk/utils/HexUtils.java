/*
 * Upper-case facade over HexUtil: it encodes with HexUtil's lower-case digits and converts the
 * result, and it decodes by delegating unchanged.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.util.Locale;

public class HexUtils {

    /** Upper-case hex of the bytes. */
    public static String byte2hex(byte[] bytes) {
        // Locale.US keeps the case change independent of the device locale.
        return HexUtil.bytesToHex(bytes).toUpperCase(Locale.US);
    }

    public static byte[] hexToByte(String hex) {
        return HexUtil.hexToBytes(hex);
    }
}
