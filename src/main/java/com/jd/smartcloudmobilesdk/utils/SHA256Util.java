/*
 * Hashes hex-encoded input with SHA-256: content is turned into bytes by HexUtil.hexToBytes rather
 * than hashed as text, and the digest comes back as hex. Any exception is printed and an empty
 * string is returned.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.security.MessageDigest;

public class SHA256Util {
    public static String getSHA256Digest(String content) {
        String digest = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(HexUtil.hexToBytes(content));
            byte[] mdBytes = messageDigest.digest();
            digest = HexUtil.bytesToHex(mdBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }
}
