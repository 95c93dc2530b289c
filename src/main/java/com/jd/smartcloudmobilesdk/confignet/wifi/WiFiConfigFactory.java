/*
 * Turns a configuration type string into the WiFiConfig subclass for that mode. It first maps the
 * exact type strings to an internal code and then creates the object for that code. Other strings
 * starting with "11" fall back to one-step configuration, and all remaining strings give null.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * WiFi配置工厂
 */
public class WiFiConfigFactory {

    public static final String TYPE_JDSCANCONFIG = "1903";


    public static final String TYPE_JDCONFIG = "11XX";


    public static final String TYPE_JDNEWCONFIG = "1113";

    public static final String TYPE_JDSOFTAP = "1114";

    public static final String TYPE_JD_BLE = "1116";


    public static WiFiConfig createWiFiConfig(String configType) {
        int type;
        // Switching on a String throws NullPointerException when configType is null.
        switch (configType) {

            case TYPE_JDSCANCONFIG:
                type = 0;
                break;

            case TYPE_JDCONFIG:
                type = 1;
                break;
            case TYPE_JDNEWCONFIG:
                type = 2;
                break;
            case TYPE_JDSOFTAP:
                type = 3;
                break;
            default:
                type = -1;
                break;
        }

        WiFiConfig config = null;
        switch (type) {
            case 0:
                //扫描配置
                config = new JDScanConfig();
                break;
            case 1:
                //一步配置
                config = new JDLinkConfig();
                break;
            case 2:
                //Smart配置
                config = new JDLinkNewConfig();
                break;
            case 3:
                //SoftAP配置
                config = new JDSoftAPConfig();
                break;
            default:
                //一步配置
                if (configType.startsWith("11")) {
                    config = new JDLinkConfig();
                }
                break;
        }
        return config;
    }


}
