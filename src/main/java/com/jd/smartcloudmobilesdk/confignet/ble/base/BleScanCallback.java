package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * BLE 扫描回调：发现的蓝牙设备 (delivered on the main thread)
 */
public interface BleScanCallback {
    /**
     * Delivery on the main thread lets implementations update views directly.
     */
    void onScanResult(BleDevice device);
}
