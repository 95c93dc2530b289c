/*
 * Encodes bytes as single-line standard Base64 text via java.util.Base64.
 */
package com.jd.smartcloudmobilesdk.utils;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
