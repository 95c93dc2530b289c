/*
 * Fills one 16-byte salt from SecureRandom when the class loads and hands out copies, so callers
 * cannot change the shared array.
 */
package jd.wjlogin_sdk.crypto;

import java.security.SecureRandom;

/** PBKDF2 salt of AesCipher: random, one per process. */
final class SaltProvider {
    private static final SaltProvider INSTANCE = new SaltProvider();
    private static final byte[] SALT = new byte[16];

    static {
        new SecureRandom().nextBytes(SALT);
    }

    static SaltProvider getInstance() {
        return INSTANCE;
    }

    static byte[] getSalt() {
        return SALT.clone();
    }
}
