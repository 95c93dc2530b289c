/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key comes from a
 * password stretched by PBKDF2 with HMAC-SHA1 and a salt taken from SaltProvider. Both public
 * paths call deriveKey first and then run the cipher with the same fixed IV, so a ciphertext only
 * decrypts under the same password and salt.
 */
package jd.wjlogin_sdk.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * Fixed 16-character IV whose default-charset bytes give the 16 bytes AES-CBC requires; every
     * cipher call here reuses it.
     */
    private static final String IV = "1653678145712191";
    private static final int ITERATIONS = 10;
    /**
     * Derived key length in bits, so deriveKey yields 16 bytes and the cipher runs as AES-128.
     */
    private static final int KEY_BITS = 128;

    static byte[] encrypt(String password, String data) throws Throwable {
        byte[] key = deriveKey(password);
        // String.getBytes uses the platform default charset, as does new String in decrypt, so
        // both ends must share the same charset for text to round-trip.
        byte[] input = data.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(IV.getBytes()));
        return cipher.doFinal(input);
    }

    static String decrypt(String password, byte[] ciphertext) throws Throwable {
        byte[] key = deriveKey(password);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(IV.getBytes()));
        byte[] decrypted = cipher.doFinal(ciphertext);
        return new String(decrypted);
    }

    private static byte[] deriveKey(String password) throws Exception {
        SaltProvider.getInstance();
        byte[] salt = SaltProvider.getSalt();
        PBEKeySpec pbeSpec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] derived = factory.generateSecret(pbeSpec).getEncoded();
        return new SecretKeySpec(derived, "AES").getEncoded();
    }

    private static byte[] encryptBlock(byte[] key, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(IV.getBytes()));
        return cipher.doFinal(data);
    }

    private static byte[] decryptBlock(byte[] key, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(IV.getBytes()));
        return cipher.doFinal(data);
    }
}
