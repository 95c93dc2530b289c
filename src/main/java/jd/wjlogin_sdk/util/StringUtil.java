package jd.wjlogin_sdk.util;

public final class StringUtil {
    /** The first len bytes as text. */
    public static String fromBytes(byte[] data, int len) {
        // Uses the default charset; an out-of-range len throws IndexOutOfBoundsException.
        return new String(data, 0, len);
    }
}
