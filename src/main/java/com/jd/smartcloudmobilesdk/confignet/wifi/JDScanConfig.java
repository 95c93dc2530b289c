/*
 * Only scans the LAN for devices already on the network; start and stop just add the scan to the
 * base class calls.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * 扫描配网 (1903)：设备已在网内，只扫描局域网中的目标设备
 */
public class JDScanConfig extends WiFiConfig {

    @Override
    protected void startWiFiConfig() {
        super.startWiFiConfig();
        startWiFiScan();
    }

    @Override
    protected void stopWiFiConfig() {
        super.stopWiFiConfig();
        stopWiFiScan();
    }
}
