/*
 * Signs a string with HMAC-SHA1 under a secret key and returns the digest as uppercase hex. sign
 * checks the inputs and uppercases the result, while hmacHex computes the MAC and builds lowercase
 * hex through byteToHex. When query is null, the key is empty or computing the MAC throws, the
 * query itself is returned unchanged.
 */
package jd.wjlogin_sdk.telecom.codec;

import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSigner {

    private static final String ALGORITHM = "HmacSHA1";

    private static final char[] HEX_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static String hmacHex(String query, String sk, String charset) {
        if (query == null || StringUtil.isEmpty(sk)) {
            return query;
        }
        charset = StringUtil.isEmpty(charset) ? "UTF-8" : charset;

        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            // The key and the message are both encoded with the same charset, which defaults to
            // UTF-8 when none is given. The 20-byte SHA-1 MAC becomes 40 hex characters.
            Key key = new SecretKeySpec(sk.getBytes(charset), ALGORITHM);
            mac.init(key);


            StringBuffer stringBuffer = new StringBuffer();
            for (byte aByte : mac.doFinal(query.getBytes(charset))) {
                stringBuffer.append(byteToHex(aByte));
            }

            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query;
    }

    public static String sign(String query, String sk, String charset) {
        if (query == null || StringUtil.isEmpty(sk)) {
            return query;
        }
        charset = StringUtil.isEmpty(charset) ? "UTF-8" : charset;
        try {

            return hmacHex(query, sk, charset).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query;
    }

    private static String byteToHex(byte bsByte) {
        char[] chars;
        try {
            // >>> on a byte still sign-extends after promotion to int, so it is the 0x0f mask that
            // isolates the high nibble: 0xAB gives "ab".
            chars = new char[]{
                    HEX_CHARS[(bsByte >>> 4) & 0x0f],
                    HEX_CHARS[bsByte & 0x0f],
            };
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
