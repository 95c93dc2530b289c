package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

/**
 * 扫描回调：发现的设备 (delivered on the main thread)
 */
public interface WiFiScanCallback {
    /**
     * Delivery on the main thread lets implementations update views directly.
     */
    void onScanResult(List<WiFiScanDevice> deviceList);
}
