/*
 * Wraps a platform GATT service, so callers outside this package get characteristics only as
 * BleGattCharacteristic wrappers.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * A GATT service of a connected device.
 */
public class BleGattService {

    private final BluetoothGattService mService;

    public BleGattService(BluetoothGattService service) {
        mService = service;
    }

    public BleGattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = mService.getCharacteristic(uuid);
        // Null when the service has no characteristic with this UUID; otherwise a fresh wrapper on
        // each call.
        return characteristic == null ? null : new BleGattCharacteristic(characteristic);
    }
}
