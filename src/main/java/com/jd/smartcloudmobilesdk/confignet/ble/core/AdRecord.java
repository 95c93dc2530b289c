package com.jd.smartcloudmobilesdk.confignet.ble.core;

/**
 * One advertisement data structure: its AD type and data bytes.
 */
public class AdRecord {

    private final int mType;
    private final byte[] mData;

    public AdRecord(int type, byte[] data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the stored array itself, so changing it changes the record.
     */
    public byte[] getData() {
        return mData;
    }
}
