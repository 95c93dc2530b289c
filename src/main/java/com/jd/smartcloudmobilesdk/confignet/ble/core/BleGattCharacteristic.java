/*
 * Wraps a platform characteristic. setValue only changes the locally held value, which
 * requestWriteCharacteristic sends later, and only the core package can reach the wrapped object.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A GATT characteristic of a connected device.
 */
public class BleGattCharacteristic {

    private final BluetoothGattCharacteristic mCharacteristic;

    public BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        mCharacteristic = characteristic;
    }

    public boolean setValue(byte[] value) {
        return mCharacteristic.setValue(value);
    }

    BluetoothGattCharacteristic getGattCharacteristic() {
        return mCharacteristic;
    }
}
