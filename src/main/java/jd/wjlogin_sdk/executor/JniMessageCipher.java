/*
 * Encrypts and decrypts through native message functions, taking keys from SessionKeyManager.
 * Decryption picks its key by status code: 200 uses the session decrypt key, 299 uses a key
 * embedded here, and any other code or any failure gives null.
 */
package jd.wjlogin_sdk.executor;

import jd.wjlogin_sdk.common.SessionKeyManager;
import jd.wjlogin_sdk.util.DecryptorJni;
import jd.wjlogin_sdk.util.HexCodec;

public final class JniMessageCipher implements MessageCipher {
    @Override
    public final String encrypt(byte[] data) {
        try {
            // Null input returns an empty string rather than throwing.
            if (data == null) {
                return "";
            }
            DecryptorJni.getInstance();
            // If no encrypt key is set, the decimal text of the current time in milliseconds is
            // used as the key bytes instead; the sid key below falls back the same way.
            byte[] encKey = SessionKeyManager.getEncryptKey() != null
                    ? SessionKeyManager.getEncryptKey().getBytes()
                    : new Long(System.currentTimeMillis()).toString().getBytes();
            byte[] sidKey = SessionKeyManager.getSidKey() != null
                    ? SessionKeyManager.getSidKey().getBytes()
                    : new Long(System.currentTimeMillis()).toString().getBytes();
            byte[] encrypted = DecryptorJni.jniEncryptMessage(data, data.length, encKey, encKey.length, sidKey, sidKey.length);
            return HexCodec.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the result is the current millisecond time as text, not null or an empty
            // string.
            return "" + System.currentTimeMillis();
        }
    }

    @Override
    public final byte[] decrypt(String input, int code) {
        try {
            if (code == 200) {
                DecryptorJni.getInstance();
                // If no decrypt key is set, this throws NullPointerException, which the catch
                // turns into a null result.
                byte[] key = SessionKeyManager.getDecryptKey().getBytes();
                byte[] cipherBytes = HexCodec.decode(input);
                return DecryptorJni.jniDecryptMessage(cipherBytes, cipherBytes.length, key, key.length);
            }
            if (code == 299) {
                DecryptorJni.getInstance();
                byte[] key = "+XhedidFtFgxKd7AoNH0w1zY13I7cUHuyQoT0CWp2zI22qe3W1jr4KD7QqzbHdtSRnpX5jXz3Cwf4g57JfwsQUoVCgQzZYa+BOJDcMI6czPkU6xBh2ghNBuD59dZotRcr3JMpZosZCDui35JCGFeJWEJDKWGJKvEHGhxjEMrZ+KAILzjMBYr5Gz5GsX/uj9JwKI+bJTvZn89d98JU552uLAWvmp613kjDnrQPuIIaSqoIMh6YQx5vql0oJLEtREFoh3yt3jLR1WbO79AbavECUC1/YLkaRBmKhT9kaRDtNjJUMlgY+RpZ7CQ6+41WbfhDellAnQcDg==".getBytes();
                byte[] cipherBytes = HexCodec.decode(input);
                return DecryptorJni.jniDecryptMessage(cipherBytes, cipherBytes.length, key, key.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
