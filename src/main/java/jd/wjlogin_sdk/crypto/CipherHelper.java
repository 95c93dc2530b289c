/*
 * Wraps AesCipher with hex text: encrypt returns the ciphertext as uppercase hex, and decrypt
 * takes such hex back to plaintext.
 */
package jd.wjlogin_sdk.crypto;

public final class CipherHelper {
    private static final HexConverter hexConverter = new HexStringConverter();

    public static String encrypt(String password, String data) {
        // Stays empty if anything throws, so callers get an empty string rather than an exception
        // on a bad password, bad hex or bad padding.
        String result = "";
        try {
            byte[] encrypted = AesCipher.encrypt(password, data);
            result = hexConverter.bytesToHex(encrypted);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    public static String decrypt(String password, String hexData) {
        String result = "";
        try {
            byte[] cipherBytes = hexConverter.hexToBytes(hexData);
            result = AesCipher.decrypt(password, cipherBytes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }
}
