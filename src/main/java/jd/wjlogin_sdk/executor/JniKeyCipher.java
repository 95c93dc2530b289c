/*
 * Encrypts with a fresh native random key on each call and decrypts with whichever key the last
 * encrypt stored. Decrypt on an instance is therefore only meaningful after encrypt.
 */
package jd.wjlogin_sdk.executor;

import jd.wjlogin_sdk.util.DecryptorJni;
import jd.wjlogin_sdk.util.HexCodec;

public final class JniKeyCipher implements MessageCipher {
    /**
     * Written by each encrypt; a second encrypt replaces the key the earlier message needs.
     */
    String sessionKey;

    @Override
    public final String encrypt(byte[] data) {
        try {
            DecryptorJni.getInstance();
            sessionKey = DecryptorJni.jniRandomKey();
            String key = sessionKey;
            DecryptorJni.getInstance();
            byte[] encrypted = DecryptorJni.jniEncryptMsg(data, data.length, key);
            return HexCodec.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final byte[] decrypt(String input, int code) {
        // Any status other than 200 yields null without touching the input.
        if (code == 200) {
            try {
                String key = sessionKey;
                DecryptorJni.getInstance();
                byte[] cipherBytes = HexCodec.decode(input);
                return DecryptorJni.jniDecryptMsg(cipherBytes, cipherBytes.length, key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
