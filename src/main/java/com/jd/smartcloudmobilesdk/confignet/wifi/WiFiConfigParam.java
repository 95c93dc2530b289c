/*
 * Holds what one configuration run needs: the ProductModel from the product-info reply plus the
 * caller's Wi-Fi SSID, password, product uuid and device MAC. Getters derived from the model
 * return "" when no model is set, and getSecretKey falls back to a fixed key when the model has
 * none. toString masks the password and key, so the object can be logged, as
 * WiFiConfig.setWiFiConfigParam does.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * WiFi参数设置实体类，整合不同设备配网方式的参数
 */
public class WiFiConfigParam implements Serializable {


    /**
     * May be null and every getter derived from it checks for that; Java serialization of this
     * object also needs ProductModel to be Serializable.
     */
    private ProductModel product;


    private String wifiSSID;

    private String wifiPwd;

    private String productUuid;

    private String deviceMac;

    public WiFiConfigParam(ProductModel product) {
        this.product = product;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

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


    /**
     * 获取：配网识别
     * 11XX：一步配网
     * 1113：Smart配网
     * 1114: SoftAp配网
     * 1903: IDT设备，扫描配网
     */
    public String getConfigType() {
        return product != null ? product.getConfig_type() : "";
    }

    /**
     * 获取：秘钥
     * 若未指定秘钥，默认使用秘钥 "1234567812345678"
     */
    public String getSecretKey() {
        String secretKey = product != null ? product.getSecret_key() : "";

        // An empty key from the model is treated like a missing one and replaced as well.
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = "1234567812345678";
        }

        return secretKey;
    }


    /**
     * 获取 随机数
     */
    public String getChallengeC2d() {
        return product != null ? product.getChallenge_c2d() : "";
    }

    public String isIotAlpha() {
        return product != null ? product.getIs_iot_alpha() : "";
    }

    /**
     * 获取：设备Token
     */
    public String getToken() {
        return product != null ? product.getToken() : "";
    }

    public String getDeviceGwServer() {
        return product != null ? product.getDevicegw_server() : "";
    }


    public int getDeviceActivateType() {
        // Gives 2 when no product model is set.
        return product != null ? product.getDevice_activate_type() : 2;
    }


    /**
     * The password shows as "******" only when one is set, so the log still tells whether it was
     * given; the secret key is masked every time.
     */
    @Override
    public String toString() {
        // 密码和秘钥不输出明文
        return "WiFiConfigParam{" +
                "wifiSSID='" + wifiSSID + '\'' +
                ", wifiPwd='" + (TextUtils.isEmpty(wifiPwd) ? "" : "******") + '\'' +
                ", productUuid='" + productUuid + '\'' +
                ", configType='" + getConfigType() + '\'' +
                ", secretKey='" + "******" + '\'' +
                ", challengeC2d='" + getChallengeC2d() + '\'' +
                '}';
    }

}
