package jd.video.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the native library "bitmap-kit" (native_signature of HttpSettingTool), which this
 * build cannot have: signs a gateway url by appending st (time), sign (md5 of the url and st) and
 * sv. The stand-in server does not verify it.
 */
public class BitmapKitSigner {

    public static String signature(String url) {
        long st = System.currentTimeMillis();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((url + st).getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b & 0xff));
            }
            return url + (url.contains("?") ? "&" : "?") + "st=" + st + "&sign=" + sign + "&sv=100";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
