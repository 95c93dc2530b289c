/*
 * Implemented by BleService, which returns itself from getBleGatt. The boolean methods report only
 * whether a request could be made; the outcomes arrive later through the callback.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import java.util.UUID;

/**
 * BLE 操作：扫描、连接、服务查询、开启通知与写特征值 (results arrive at the BleGattCallback).
 */
public interface IBleGatt {
    void startScan();

    void stopScan();

    void disconnect(String address);

    boolean requestConnect(String address);

    BleGattService getService(String address, UUID uuid);

    boolean requestIndication(String address, BleGattCharacteristic characteristic);

    boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark);

    void resetRetryNum();
}
