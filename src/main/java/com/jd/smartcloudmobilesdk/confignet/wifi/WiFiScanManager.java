/*
 * Wraps one JDWiFiScanner created in the constructor and forwards each call to it: the environment
 * flag, a scan that returns a device list, and a scan that reports through a WiFiScanCallback
 * until stopScan. Each forwarding method checks the scanner for null first, and scanDevice returns
 * null instead of a list in that case.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

public class WiFiScanManager {

    private JDWiFiScanner mWiFiScanner;


    public WiFiScanManager(){
        mWiFiScanner = new JDWiFiScanner();
    }

    public void setIsIotAlpha(String iotAlpha) {
        if (mWiFiScanner != null) {
            mWiFiScanner.setIsIotAlpha(iotAlpha);
        }
    }

    public List<WiFiScanDevice> scanDevice(String productUuid, String challengeC2d){
        if (mWiFiScanner != null) {
            return  mWiFiScanner.scanDevice(productUuid, challengeC2d);
        }
        return null;
    }

    public void startScan(String productUuid, String challengeC2d, WiFiScanCallback callback){
        if (mWiFiScanner != null) {
            mWiFiScanner.startScan(productUuid, challengeC2d, callback);
        }
    }
    public void stopScan(){
        if (mWiFiScanner != null) {
            mWiFiScanner.stopScan();
        }
    }
}
