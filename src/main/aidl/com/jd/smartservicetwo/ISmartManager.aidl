package com.jd.smartservicetwo;

import com.jd.smartservicetwo.DeviceStatusCallback;
import com.jd.smartservicetwo.LoginCallBack;
import com.jd.smartservicetwo.NetworkCallback;

/**
 * 智能服务接口：登录、绑定、设备控制与数据
 */
interface ISmartManager {
    void exitLogin(LoginCallBack loginCallBack);
    void isActiviteBind(NetworkCallback networkCallback);
    void isLogin(LoginCallBack loginCallBack);
    void getLoginData(int type, LoginCallBack loginCallBack);
    void sendDeviceStatus(String status);
    void registerDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback);
    void unregisterDeviceStatusCallback(DeviceStatusCallback deviceStatusCallback);
    void deviceControl(String msg, String sessionId, NetworkCallback networkCallback);
    void getSmartTabData(NetworkCallback networkCallback);
    void getShoppingTabData(NetworkCallback networkCallback);
    void initData(String value);
}
