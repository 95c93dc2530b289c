/*
 * Read-only carrier of twenty-four device and location fields. Each field has a getter and there
 * are no setters or constructor, so an instance made with new keeps null strings and zero ints.
 */
package jd.wjlogin_sdk.model;

/** Device details of request TLV 0x5A. */
public class FLDeviceInfo {
    private String model;
    private String imei;
    private String macAddress;
    private String openUDID;
    /**
     * The field is spelled in capitals, and its getter is getIDFA.
     */
    private String IDFA;
    private String ip;
    private String localIP;
    private String uuid;
    private String appId;
    private String channelInfo;
    private String country;
    private String province;
    private String city;
    private String clientVersion;
    private String deviceType;
    /**
     * Latitude and longitude are held as strings, so no numeric range is parsed or checked here.
     */
    private String latitude;
    private String longitude;
    private String networkType;
    private String osPlatform;
    private String osVersion;
    private String resolution;
    private String reserve;
    /**
     * startNo and terminalType are the only int fields, and they read 0 unless set by other means.
     */
    private int startNo;
    private int terminalType;

    public String getModel() {
        return model;
    }

    public String getImei() {
        return imei;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOpenUDID() {
        return openUDID;
    }

    public String getIDFA() {
        return IDFA;
    }

    public String getIp() {
        return ip;
    }

    public String getLocalIP() {
        return localIP;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsPlatform() {
        return osPlatform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public String getReserve() {
        return reserve;
    }

    public int getStartNo() {
        return startNo;
    }

    public int getTerminalType() {
        return terminalType;
    }
}
