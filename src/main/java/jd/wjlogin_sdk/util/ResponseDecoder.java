package jd.wjlogin_sdk.util;

import android.util.Base64;

/** Decodes a key-exchange reply body (Base64 text, flags as android.util.Base64). */
public final class ResponseDecoder {
    public static byte[] decode(byte[] body, int flags) {
        // Malformed Base64 makes android.util.Base64 throw IllegalArgumentException.
        return Base64.decode(body, flags);
    }
}
