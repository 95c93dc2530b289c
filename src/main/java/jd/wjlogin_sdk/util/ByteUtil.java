/*
 * Converts bytes to hex text by passing them straight to HexUtil.
 */
package jd.wjlogin_sdk.util;

import jd.wjlogin_sdk.telecom.codec.HexUtil;

public final class ByteUtil {
    public static String parseByte2HexStr(byte[] data) {
        return HexUtil.toHexString(data);
    }
}
