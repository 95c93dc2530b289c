/*
 * Adds a failure callback, taking an error text, to the scan-result callback.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * 配网回调：配网后扫描到的设备，或失败信息
 */
public interface WiFiConfigCallback extends WiFiScanCallback {
    void onConfigFailed(String error);
}
