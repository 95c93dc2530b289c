package jd.video.d;

import com.jd.smart.commonlib.utils.MD5;

/** The check key and random value of the old order requests, as MD5 computes them. */
public class UrlSigner {

    /**
     * Thin wrappers. Both values come wholly from MD5.
     */
    public static String createKey(String action, String param) {
        return MD5.getMD5CryptStr(action, param);
    }

    public static String createRandom() {
        return MD5.getTimeRamdom();
    }
}
