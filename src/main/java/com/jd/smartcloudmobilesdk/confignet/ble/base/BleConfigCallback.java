/*
 * Callback base for BLE configuration whose methods are all empty, so a subclass overrides only
 * the events it needs.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

public abstract class BleConfigCallback {

    public void onWiFiStatus(BleDevice bleDevice, int wifiStatus) {

    }

    public void onWiFiInfoSendSuccess(BleDevice bleDevice) {

    }

    public void onConfigFailed(String errorMessage) {

    }

    public void onDebugLog(String msg) {

    }
}
