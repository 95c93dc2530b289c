/*
 * Holds the fields reported for one device during WiFi configuration scanning, filled through
 * setters, read through getters and serializable as a whole. Identity rests on mac alone: equals
 * and hashCode both use only it, so two scans of the same device that differ in ip or state count
 * as one entry in hash-based collections. The isIotAlpha getter supplies a default when the flag
 * is unset, and toString prints every raw field.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Scan result for one device found during WiFi config; two instances are equal when their mac
 * strings match.
 */
public class WiFiScanDevice implements Serializable {

    private int version;
    /**
     * Sole key for equals and hashCode; it may be null, and two devices whose mac is null compare
     * equal.
     */
    private String mac;
    private String ip;
    private int port;
    private String feedid;
    private String productuuid;
    private String devkey;
    private int lancon;//是否为局域网通信
    private int trantype;
    private String CID;
    private String firmwareVersion;
    private String modelCode;//model字段
    private int state = 0;//0:新激活设备，1:旧设备  -1.未设置 , 2:确认 3:新热点 4:不激活
    private int devtype;//本地控制回控制中心数据透传标记: 0是wifi设备，1是透传设备，2其他子设备有网时需要的标记
    private int protocol;
    private String parentmac;
    private DeviceIdt d_idt;
    private String devSn;
    private String joySdkVersion;//joy-sdk版本
    private String devAuthValue;//设备认证返回的值
    private int batchBind=0;//后台下发的批量绑定标识 0为不进行批量绑定 1为进行批量绑定，默认不进行批量绑定
    private int noSnapshot;
    private int subNoSnapshot;
    private String isIotAlpha;//1 为测试环境, 0 为生产环境, 未设置时按 0 处理

    private String original;//原始数据

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public void setProductuuid(String productuuid) {
        this.productuuid = productuuid;
    }

    public String getDevkey() {
        return devkey;
    }

    public void setDevkey(String devkey) {
        this.devkey = devkey;
    }

    public int getLancon() {
        return lancon;
    }

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public int getTrantype() {
        return trantype;
    }

    public void setTrantype(int trantype) {
        this.trantype = trantype;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getParentmac() {
        return parentmac;
    }

    public void setParentmac(String parentmac) {
        this.parentmac = parentmac;
    }

    public DeviceIdt getD_idt() {
        return d_idt;
    }

    public void setD_idt(DeviceIdt d_idt) {
        this.d_idt = d_idt;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public String getJoySdkVersion() {
        return joySdkVersion;
    }

    public void setJoySdkVersion(String joySdkVersion) {
        this.joySdkVersion = joySdkVersion;
    }

    public String getDevAuthValue() {
        return devAuthValue;
    }

    public void setDevAuthValue(String devAuthValue) {
        this.devAuthValue = devAuthValue;
    }

    public int getBatchBind() {
        return batchBind;
    }

    public void setBatchBind(int batchBind) {
        this.batchBind = batchBind;
    }

    public int getNoSnapshot() {
        return noSnapshot;
    }

    public void setNoSnapshot(int noSnapshot) {
        this.noSnapshot = noSnapshot;
    }

    public int getSubNoSnapshot() {
        return subNoSnapshot;
    }

    public void setSubNoSnapshot(int subNoSnapshot) {
        this.subNoSnapshot = subNoSnapshot;
    }

    /**
     * Returns the stored flag unless it is null or empty, in which case "0" is returned; for
     * example, a device whose flag was never set reads "0", and one set to "1" reads "1".
     */
    public String isIotAlpha() {
        return !TextUtils.isEmpty(this.isIotAlpha)? this.isIotAlpha : "0" ;
    }

    /**
     * Stored exactly as passed, so setting null or "" later makes the getter report "0" again.
     */
    public void setIotAlpha(String iotAlpha) {
        isIotAlpha = iotAlpha;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    @Override
    public boolean equals(Object object){
        // hashCode is derived from mac to match.
        if(object instanceof WiFiScanDevice) {
            // A subclass instance also passes the instanceof test and is compared by mac only.
            WiFiScanDevice wiFiScanDevice = (WiFiScanDevice)object;
            // Null-safe mac comparison: both null is equal, one null is not, and otherwise
            // String.equals decides; two scans with the same mac but different ip values are
            // equal.
            return this.mac == null ? wiFiScanDevice.mac == null : this.mac.equals(wiFiScanDevice.mac);
        }
        // Reached for null or any argument that is not a WiFiScanDevice; Object.equals is identity
        // there and cannot match this object, so the result is false.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // A null mac maps to 0, which agrees with equals treating two null macs as equal; a
        // HashSet of scans therefore keeps only the first device for each mac.
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public String toString() {
        // Prints the raw isIotAlpha field rather than the getter's value, so an unset flag shows
        // as null here instead of "0".
        return "WiFiScanDevice{" +
                "version=" + version +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", feedid='" + feedid + '\'' +
                ", productuuid='" + productuuid + '\'' +
                ", devkey='" + devkey + '\'' +
                ", lancon=" + lancon +
                ", trantype=" + trantype +
                ", CID='" + CID + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", state=" + state +
                ", devtype=" + devtype +
                ", protocol=" + protocol +
                ", parentmac='" + parentmac + '\'' +
                ", d_idt=" + d_idt +
                ", devSn='" + devSn + '\'' +
                ", joySdkVersion='" + joySdkVersion + '\'' +
                ", devAuthValue='" + devAuthValue + '\'' +
                ", batchBind=" + batchBind +
                ", noSnapshot=" + noSnapshot +
                ", subNoSnapshot=" + subNoSnapshot +
                ", isIotAlpha='" + isIotAlpha + '\'' +
                ", original='" + original + '\'' +
                '}';
    }
}
