package com.weltetia.sdk.jdupgrade.inner.util;

import java.security.MessageDigest;

/**
 * Hashing helper of the upgrade SDK.
 */
public class StringHelper {
    /** MD5 of the text as lowercase hex, or "" when it cannot be computed. */
    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // & 0xff gives 0..255, so each byte is exactly two hex digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
