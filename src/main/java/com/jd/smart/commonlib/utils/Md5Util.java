package com.jd.smart.commonlib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits (used as cache file names of image urls).
 */
public class Md5Util {

    public static String md5(String text) {
        if (text == null) {
            // Null input gives "", the same result as a missing MD5 algorithm, and not the hash of
            // "".
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two lower-case hex digits per byte, high half first. The masks drop sign bits,
                // so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            JLog.e(e);
            return "";
        }
    }
}
