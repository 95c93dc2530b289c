package com.jd.smartcloudmobilesdk.gateway;

/**
 * 子设备添加回调 (delivered on the main thread)
 */
public interface GatewayBindCallback {
    void onSuccess(GatewayScanDevice subDevice);

    void onError(GatewayScanDevice subDevice, GatewayBindError bindError);

    void onFailure(String response);
}
