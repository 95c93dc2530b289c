/*
 * Holds members that gateway configuration classes share: a GatewayActivate for the bind flow, a
 * main-thread Handler and a log tag. Its two static helpers post a single id to a NetManager
 * endpoint and pass the raw response to the given callback.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.os.Handler;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;

import java.util.HashMap;
import java.util.Map;

class GatewayConfig {

    /**
     * getClass() returns the runtime class, so an instance of a subclass logs under its own simple
     * name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected GatewayActivate gatewayActivate = new GatewayActivate();

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public GatewayConfig() {
    }

    /**
     * 获取网关下的子设备列表
     *
     * @param feedId 网关feedId
     */
    static void getSubDevices(String feedId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        NetManager.post(URLConstant.URL_GET_SUB_DEVICES, params, callback);
    }

    /**
     * 获取网关子设备接入流程及注意事项
     *
     * @param productId 子产品ID
     */
    static void getProductManual(String productId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        NetManager.post(URLConstant.URL_GET_PRODUCT_MANUAL, params, callback);
    }
}
