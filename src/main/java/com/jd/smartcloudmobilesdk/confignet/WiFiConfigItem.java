/*
 * Serializable holder for the WiFi name, password, product uuid and device MAC that the WiFi
 * configuration calls use; its fields are public and can be changed after construction.
 */
package com.jd.smartcloudmobilesdk.confignet;

import java.io.Serializable;

/**
 * Description: wifi设备配网强关联参数信息
 */


public class WiFiConfigItem implements Serializable {

    public String wifiSSID;

    public String wifiPwd;

    public String productUuid;

    public String deviceMac;

    /**
     * Only the product uuid is given, so SSID and password become empty strings, and the
     * constructor chain sets the MAC to an empty string as well.
     */
    public WiFiConfigItem(String productUuid) {
        this("", "", productUuid);
    }

    public WiFiConfigItem(String wifiSSID, String wifiPwd, String productUuid) {
        this(wifiSSID, wifiPwd, productUuid, "");
    }

    public WiFiConfigItem(String wifiSSID, String wifiPwd, String productUuid, String deviceMac) {
        this.wifiSSID = wifiSSID;
        this.wifiPwd = wifiPwd;
        this.productUuid = productUuid;
        this.deviceMac = deviceMac;
    }

    @Override
    public String toString() {
        return "WiFiConfigItem{" +
                "wifiSSID='" + wifiSSID + '\'' +
                ", wifiPwd='" + wifiPwd + '\'' +
                ", productUuid='" + productUuid + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                '}';
    }
}
