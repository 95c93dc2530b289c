/*
 * Holds a connection's security level and passes payloads through the JDSmartConfig singleton for
 * encoding and decoding.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

public class JDBleEncode {
    private static final int SECURITY_LEVEL_PLAINTEXT = 0;
    private static final int SECURITY_LEVEL_PSK = 1;
    private static final int SECURITY_LEVEL_ECDH = 2;
    /**
     * Starts as plaintext. setSecurityLevel clamps any value below 0 to 0 and stores larger values
     * unchanged, so the field never goes negative.
     */
    private int securityLevel = SECURITY_LEVEL_PLAINTEXT;

    public boolean isECDHSecurityLevel() {
        return securityLevel == SECURITY_LEVEL_ECDH;
    }

    public int getKeyType() {
        // Gives 0 for plaintext, else the level itself; given the setter's clamp, this always
        // equals securityLevel.
        return securityLevel <= SECURITY_LEVEL_PLAINTEXT ? 0 : securityLevel;
    }

    public void setSecurityLevel(int security) {
        this.securityLevel = security <= SECURITY_LEVEL_PLAINTEXT ? SECURITY_LEVEL_PLAINTEXT : security;
    }

    public static byte[] encode(byte[] data) {
        // Null passes through unchanged without touching the singleton.
        return data==null ? data : JDSmartConfig.getInstance().encodeForJdJoylink2Ble(data);
    }

    public static byte[] decode(byte[] data) {
        return data==null ? data : JDSmartConfig.getInstance().decodeForJdJoylink2Ble(data);
    }

}
