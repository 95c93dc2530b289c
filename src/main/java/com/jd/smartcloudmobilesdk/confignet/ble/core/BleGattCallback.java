/*
 * Every event method has an empty body, so a subclass overrides only the events it needs.
 * BleService calls these from its scan and GATT callbacks, and TAG is visible to subclasses.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothDevice;

/**
 * BLE 事件回调：扫描结果、连接状态、服务发现、特征值写入与通知，以及设备不支持 BLE 的情况。
 */
public abstract class BleGattCallback {

    protected static final String TAG = "BleGatt";

    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onConnected(BluetoothDevice device) {
    }

    public void onDisConnected(BluetoothDevice device) {
    }

    public void onServicesDiscovered(BluetoothDevice device) {
    }

    public void onCharacteristicWrite(BluetoothDevice device, byte[] value) {
    }

    public void onCharacteristicChanged(BluetoothDevice device, byte[] value) {
    }

    public void onNotSupportedBle() {
    }

    public void onNoBluetoothAdapter() {
    }
}
