package jd.video.property;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the mobile cashier's sign parameter: the text is encrypted with AES/ECB/PKCS5
 * under the key text (UTF-8, zero-padded or cut to 16 bytes) and written as upper-case hex, so it
 * can stand in a URL query as it is.
 */
public class AESCoder {

    public static String encrypt(String data, String key) throws Exception {
        // The key is always 16 bytes (AES-128). A 10-byte key gets six zero bytes appended, and a
        // 20-byte key keeps its first 16. Length is counted in UTF-8 bytes.
        byte[] raw = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        // PKCS5 pads up to whole 16-byte blocks. 5 bytes of data give 16 bytes (32 hex
        // characters), and 16 bytes give 32 (64 characters).
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : encrypted) {
            // The byte is masked to 0–255, so it prints as exactly two hex digits.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
