/*
 * Three outcomes of activating and binding a scanned device. Each names the device, so one
 * callback instance can tell several apart.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * 设备激活绑定回调 (delivered on the main thread)
 */
public interface BindCallback {
    void onSuccess(WiFiScanDevice device, BindResult bindResult);

    void onError(WiFiScanDevice device, String error);

    void onFailure(WiFiScanDevice device, String response);
}
