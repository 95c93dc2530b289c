/*
 * Carries a bound gateway and the type of sub-device to add under it. The gateway's identity
 * fields and the nested SubDevice are plain mutable values. scanDevice links the object to the
 * gateway seen in the LAN scan, but it is not part of the serialized form.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.Serializable;

/**
 * 网关设备：用户已绑定的网关 (feed_id, device_id, device_name, product_uuid) 与要添加的子设备类型；
 * scanDevice is the gateway as the LAN scan found it.
 */
public class GatewayDevice implements Serializable {

    private String feed_id;
    private String device_id;
    private String device_name;
    private String product_uuid;
    /**
     * Starts as an empty SubDevice, so callers can set the sub-device's product and protocol
     * through getSubDevice without creating one.
     */
    private SubDevice sub_device = new SubDevice();
    /**
     * Transient, so Java serialization drops the scan result; after deserialization it is null
     * until set again.
     */
    private transient GatewayScanDevice scanDevice;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }

    public void setProduct_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    public SubDevice getSubDevice() {
        return sub_device;
    }

    public GatewayScanDevice getScanDevice() {
        return scanDevice;
    }

    public void setScanDevice(GatewayScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    /**
     * 子设备类型：产品uuid与接入协议
     */
    public static class SubDevice implements Serializable {
        private String product_uuid;
        /**
         * Left at 0 when never set.
         */
        private int protocol;

        public String getProduct_uuid() {
            return product_uuid;
        }

        public void setProduct_uuid(String product_uuid) {
            this.product_uuid = product_uuid;
        }

        public int getProtocol() {
            return protocol;
        }

        public void setProtocol(int protocol) {
            this.protocol = protocol;
        }
    }
}
