package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

/**
 * Helpers of the multicast configuration rules: addresses as the hex numbers the rule lines carry.
 */
public class WifiUtil {

    /** The address a.b.c.d (each part cut to a byte) as a hex number, e.g. 239.101.0.1 → "ef650001". */
    public static String ipFormat(int a, int b, int c, int d) {
        return Long.toHexString(ipToLong((a & 0xff) + "." + (b & 0xff) + "." + (c & 0xff) + "." + (d & 0xff)));
    }

    public static long ipToLong(String ip) {
        String[] parts = ip.split("\\.");
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Expects at least four dotted parts; fewer throw an exception.
            value = (value << 8) + Long.parseLong(parts[i]);
        }
        return value;
    }

    /** A multicast address carrying two data bytes and the packet's sequence number: 239.seq.b1.b2. */
    public static String mac2ip(byte b1, byte b2, int seq) {
        return "239." + (seq & 0xff) + "." + (b1 & 0xff) + "." + (b2 & 0xff);
    }

    /** Scrambles the first len bytes of psk into out: each byte XORed with its position and 0x5A. */
    public static void encrypt(int len, byte[] psk, byte[] out) {
        for (int i = 0; i < len; i++) {
            // Only the low 8 bits of i apply. Running it again on the output restores psk. out
            // needs at least len bytes.
            out[i] = (byte) (psk[i] ^ 0x5A ^ i);
        }
    }
}
