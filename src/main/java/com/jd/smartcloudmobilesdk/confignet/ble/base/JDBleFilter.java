/*
 * Holds the fixed service and characteristic UUIDs the BLE code matches against, and recognises a
 * device by comparing a raw service UUID byte array.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import java.util.Arrays;
import java.util.UUID;

class JDBleFilter {
    private static final String JD_LINK_SERVICE = "0000fe70-0000-1000-8000-00805f9b34fb";
    private static final String JD_LINK_WRITE = "0000fe71-0000-1000-8000-00805f9b34fb";
    private static final String JD_LINK_INDICATE = "0000fe72-0000-1000-8000-00805f9b34fb";
    private static final byte[] JD_LINK_SERVICE_UUID = {(byte) 0x70, (byte) 0xfe};

    /**
     * Parsed once, when the class is initialized.
     */
    static final UUID UUID_JD_LINK_SERVICE = UUID.fromString(JD_LINK_SERVICE);
    static final UUID UUID_JD_LINK_WRITE = UUID.fromString(JD_LINK_WRITE);
    static final UUID UUID_JD_LINK_INDICATE = UUID.fromString(JD_LINK_INDICATE);

    static boolean isJDLinkBle(byte[] service_uuid) {
        // True only for an exact byte-for-byte match of the same length; null or any other length
        // gives false.
        return Arrays.equals(service_uuid, JD_LINK_SERVICE_UUID);
    }
}
