package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS#5 padding) of the WiFi password with a key text of 16 bytes (cut or zero-padded).
 */
public class AESWifi {

    public static byte[] encrypt(String key, String pass) throws Exception {
        // The key is cut or zero-padded to 16 bytes, e.g. a 3-byte key gets 13 zero bytes.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // Padding rounds up to the next multiple of 16, so 8 bytes give 16 and 16 give 32.
        return cipher.doFinal(pass.getBytes(StandardCharsets.UTF_8));
    }
}
