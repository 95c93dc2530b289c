package com.jd.smart.commonlib.utils;

import java.util.Random;

/**
 * Request signing of the shopping API: every request carries key = getMD5CryptStr(action, param)
 * and ram = getTimeRamdom().
 */
public class MD5 {

    private static final Random RANDOM = new Random();

    /** The check key of a request: MD5 hex of the action name followed by the signed parameter. */
    public static String getMD5CryptStr(String action, String param) {
        // A null action or parameter counts as empty, so ("a", null) hashes "a".
        return Md5Util.md5((action == null ? "" : action) + (param == null ? "" : param));
    }

    /** A per-request value: the current time in milliseconds followed by four random digits. */
    public static String getTimeRamdom() {
        // Random numbers under 1000 are padded to four digits, so time 123 and random 42 give
        // "1230042".
        return System.currentTimeMillis() + String.format("%04d", RANDOM.nextInt(10000));
    }
}
