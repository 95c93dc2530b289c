/*
 * Generates random AES keys and encrypts or decrypts with AES in CBC mode with PKCS5 padding. Both
 * directions build their IV from the same fixed string, so a ciphertext from encryptData only
 * decrypts through aesDecrypt with the same key. Every method prints and swallows its exceptions
 * and returns null on failure.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Util {

    private static final String ivParameter = "b70ec56326b24f39";

    /**
     * Returns a fresh 32-byte (256-bit) key from a generator seeded by SecureRandom, or null if
     * the platform has no AES.
     */
    public static byte[] getKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom securerandom = new SecureRandom(); //可选，如果不喜欢使用系统默认种子生成器的话
            keyGenerator.init(256, securerandom);  //256 bits or 128 bits,192bits
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 bytes of data; the key must be 16, 24 or 32 bytes long, and a wrong
     * length, a null key or null data yields null.
     */
    public static byte[] encryptData(byte[] kaeskey, String data) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(kaeskey, "AES"); // 设置加密密钥
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes()); // 设置向量

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv); // 设置为加密模式

            return cipher.doFinal(data.getBytes("UTF-8")); // 加密
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A wrong key or corrupted input normally fails the padding check in doFinal, which is caught,
     * so the result is null.
     */
    public static byte[] aesDecrypt(byte[] kaesKey, byte[] content) {
        Cipher cipher;
        try {
            SecretKeySpec key = new SecretKeySpec(kaesKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
