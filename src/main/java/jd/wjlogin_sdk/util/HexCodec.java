package jd.wjlogin_sdk.util;

import jd.wjlogin_sdk.telecom.codec.HexUtil;

/**
 * Hex text codec of the login packets; the conversion itself is telecom.codec.HexUtil's.
 */
public final class HexCodec {
    public static String encode(byte[] data) {
        return HexUtil.toHexString(data);
    }

    /**
     * Passes the input straight to HexUtil, without the checks toBytes makes.
     */
    public static byte[] decode(String hex) {
        return HexUtil.hexToBytes(hex);
    }

    /** Raw bytes to their hex text. */
    public static String decode(byte[] data) {
        return HexUtil.toHexString(data);
    }

    /** Hex text to bytes; rejects text that is not hex. */
    public static byte[] toBytes(String hex) {
        // Only this entry checks its input: null, odd length or any non-hex character throws
        // IllegalArgumentException.
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) {
            throw new IllegalArgumentException("not hex");
        }
        return HexUtil.hexToBytes(hex);
    }

    public static String bytesToHex(byte[] data) {
        return HexUtil.toHexString(data);
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtil.hexToBytes(hex);
    }
}
