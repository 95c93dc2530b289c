package com.jd.smartservicetwo;

/**
 * 设备状态回调：按键码或其它数据流
 */
interface DeviceStatusCallback {
    void onNotifyDevice(int keyCode);
    void onNotifyDeviceOther(String streamId, String currentValue);
}
