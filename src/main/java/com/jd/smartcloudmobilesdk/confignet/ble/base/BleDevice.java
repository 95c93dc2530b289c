/*
 * Describes one BLE device found by a scan. The scanning constructor decodes a 14-byte record into
 * a product uuid, a MAC and chip bit fields. Bind state, feed id, name, token and gateway URL are
 * set later through setters, for example by BleConfigManager from a server reply. The class is
 * Parcelable, writing and reading the same fields in the same order, and two instances are equal
 * when their Bluetooth addresses match.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

/**
 * JD Bluetooth device code.
 */
public class BleDevice implements Serializable, Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them, so both methods must change
     * together. device_id, accessKey, token and url are not in the parcel, so a copy has null
     * device_id and accessKey and keeps the initial empty token and url.
     */
    protected BleDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        productUuid = in.readString();
        deviceMac = in.readString();
        version = in.readInt();
        chipMode = in.readInt();
        reserved = in.readInt();
        security = in.readInt();
        chipType = in.readInt();
        wifiStatus = in.readInt();
        bindStatus = in.readInt();
        bindUsers = in.createStringArray();
        feedId = in.readString();
        deviceName = in.readString();
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    private BluetoothDevice device;

    private String productUuid;

    private String deviceMac;

    /**
     * version, chipMode, reserved and security are bit fields of byte 12 of the scan record.
     */
    private int version;

    private int chipMode;

    private int reserved;

    private int security;

    /**
     * chipType and wifiStatus are the high and low nibbles of byte 13.
     */
    private int chipType;

    private int wifiStatus; //wifi状态


    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getChipMode() {
        return chipMode;
    }

    public void setChipMode(int chipMode) {
        this.chipMode = chipMode;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String[] getBindUsers() {
        return bindUsers;
    }

    public void setBindUsers(String[] bindUsers) {
        this.bindUsers = bindUsers;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The scanning constructor never sets bindStatus, bindUsers, feedId, deviceName, device_id or
     * accessKey; they keep their default values until a setter is called.
     */
    private int bindStatus;//绑定状态

    private String[] bindUsers; //绑定用户

    private String feedId;

    private String deviceName;

    private String device_id;

    private String accessKey;

    /**
     * token and url start as empty strings, so their getters return non-null values before
     * BleConfigManager fills them from the server reply.
     */
    private String token = "";

    private String url ="";

    public String getAddress() {
        // Returns an empty string when no BluetoothDevice is held, and equals relies on this.
        return device != null ? device.getAddress() : "";
    }


    public BleDevice(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        // A record that is null or not exactly 14 bytes is ignored, which leaves the decoded
        // fields at their defaults: null strings and zero ints.
        if (scanRecord != null && scanRecord.length == 14) {

            // Bytes 0 to 5 are reversed and turned into the product uuid text using the platform
            // default charset.
            byte[] uuidBuff = Arrays.copyOfRange(scanRecord, 0, 6);
            uuidBuff = ByteUtils.invertArray(uuidBuff);

            // Bytes 6 to 11 are reversed and rendered as hex by ByteUtils to form the MAC.
            byte[] macBuff = Arrays.copyOfRange(scanRecord, 6, 12);
            macBuff = ByteUtils.invertArray(macBuff);

            byte[] modeBuff = Arrays.copyOfRange(scanRecord, 12, 13);
            modeBuff = ByteUtils.invertArray(modeBuff);

            byte[] otherStateBuff = Arrays.copyOfRange(scanRecord, 13, 14);
            otherStateBuff = ByteUtils.invertArray(otherStateBuff);

            this.productUuid = new String(uuidBuff);
            this.deviceMac = ByteUtils.bytes2HexStr(macBuff);

            // unpack the chip info bit fields
            this.security = (int) modeBuff[0] & 0x03;
            // Worked example for byte 12 = 0x5B (binary 0101 1011): security = 3, reserved = 0,
            // chipMode = 1, version = 5. Masking after each shift keeps the results in range even
            // when a negative byte sign-extends; for example, 0xA0 gives version 10.
            this.reserved = ((int) modeBuff[0] >> 2) & 0x01;
            this.chipMode = ((int) modeBuff[0] >> 3) & 0x01;
            this.version = ((int) modeBuff[0] >> 4) & 0x0F;
            // Worked example: byte 13 = 0x52 gives wifiStatus 2 from the low nibble and chipType 5
            // from the high nibble.
            this.wifiStatus = (int) otherStateBuff[0] & 0x0F;
            this.chipType = ((int) otherStateBuff[0] >> 4) & 0x0F;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof BleDevice) {
            // Equality uses only the Bluetooth address, so two instances without a BluetoothDevice
            // both give an empty address and count as equal.
            return getAddress().equals(((BleDevice) o).getAddress());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "device=" + device +
                ", productUuid='" + productUuid + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", version=" + version +
                ", chipMode=" + chipMode +
                ", reserved=" + reserved +
                ", security=" + security +
                ", chipType=" + chipType +
                ", wifiStatus=" + wifiStatus +
                ", sn=" + device.getName() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor above, field for field.
        dest.writeParcelable(device, flags);
        dest.writeString(productUuid);
        dest.writeString(deviceMac);
        dest.writeInt(version);
        dest.writeInt(chipMode);
        dest.writeInt(reserved);
        dest.writeInt(security);
        dest.writeInt(chipType);
        dest.writeInt(wifiStatus);
        dest.writeInt(bindStatus);
        dest.writeStringArray(bindUsers);
        dest.writeString(feedId);
        dest.writeString(deviceName);
    }

    /**
     * Returns true when chipType is at least 5 for product uuid 8DB557, or at least 4 for any
     * other product. For example, chipType 4 gives false for 8DB557 and true otherwise, and
     * chipType 0 gives false for every product.
     */
    public boolean hasActiveAbility() {
        boolean hasActiveAbility;
        if ("8DB557".equals(this.productUuid)) {
            hasActiveAbility = (this.chipType >= 5);
            if (!hasActiveAbility && this.chipType > 0) {
                hasActiveAbility = false;
            }
        } else {
            hasActiveAbility = (this.chipType >= 4);
            if ((this.chipType > 0) && (this.chipType < 4)) {
                hasActiveAbility = false;
            }
        }
        return hasActiveAbility;
    }
}
