/*
 * Encrypts bytes to text and decrypts text back, guided by a status code.
 */
package jd.wjlogin_sdk.executor;

public interface MessageCipher {
    String encrypt(byte[] data);
    byte[] decrypt(String input, int status);
}
