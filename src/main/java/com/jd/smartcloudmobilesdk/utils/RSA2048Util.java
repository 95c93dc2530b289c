package com.jd.smartcloudmobilesdk.utils;

import java.security.Key;

import javax.crypto.Cipher;

public class RSA2048Util {

    /** RSA (PKCS#1 v1.5) encryption of the data with the given key. */
    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
