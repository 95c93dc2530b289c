/*
 * Immutable tag-length-value record for BLE data. Its length is either given or taken from the
 * value array, and its toString shows the value as space-separated uppercase hex.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import java.io.Serializable;

public class BleTLV implements Serializable {

    /**
     * TLV 标签
     */
    private final int mTag;

    /**
     * TLV 长度
     */
    private final int mLength;

    /**
     * TLV 值
     */
    private final byte[] mValue;

    public BleTLV(int tag, byte[] value) {
        // A null value gets length 0.
        this(tag, (value == null) ? 0 : value.length, value);
    }

    /**
     * len is stored as given and is not checked against value.length.
     */
    public BleTLV(int tag, int len, byte[] value) {
        this.mTag = tag;
        this.mLength = len;
        // The array is kept by reference, so later changes by the caller show through getValue.
        this.mValue = value;
    }

    public int getTag() {
        return mTag;
    }

    public int getLength() {
        return mLength;
    }

    public byte[] getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "BleTLV{" +
                "mTag = " + mTag +
                ", mLength = " + mLength +
                ", mValue = " + bytesToHexStr(mValue) +
                '}';
    }

    private String bytesToHexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final String hexArray = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into a value from 0 to 255. For bytes {0x01,
            // (byte) 0xAB} the result is 01 AB, with trim dropping the last space.
            int v = bytes[j] & 0xFF;
            sb.append(hexArray.charAt(v >> 4)).append(hexArray.charAt(v & 0x0F)).append(' ');
        }
        return sb.toString().trim();
    }
}
