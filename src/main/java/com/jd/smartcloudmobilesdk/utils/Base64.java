package com.jd.smartcloudmobilesdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (RFC 4648) encoding and decoding.
 */
public class Base64 {

    /** Decodes the text; line breaks and spaces in it are ignored. */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
    }

    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
