/*
 * Runs BLE scanning and BLE network configuration through a bound BleService. The first
 * startBleScan only binds the service. When the service connects, a JDBleGattConfig is built
 * around the service's IBleGatt, registered as the service's GATT callback, and the scan is
 * started with the stored callback. startBleConfig first asks the server for the product's name,
 * token and gateway URL, stores them on the BleDevice, and then hands the device to that
 * JDBleGattConfig. mBleGattConfig is the state all of these steps share, and it is non-null only
 * while the service is connected.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;
import com.jd.smartcloudmobilesdk.confignet.ble.core.IBleGatt;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 京东智联云产品蓝牙配网管理器
 */

public class BleConfigManager {

    private static final String TAG = "BleConfigManager";

    private JDBleGattConfig mBleGattConfig;

    /**
     * The callback is kept so the scan can begin once the service connects, because the first call
     * only binds.
     */
    private BleScanCallback mBleScanCallback;


    /**
     * 设置蓝牙扫描回调
     *
     * @param callback 回调
     */
    public void startBleScan(BleScanCallback callback) {
        mBleScanCallback = callback;
        if (mBleGattConfig != null) {
            mBleGattConfig.setBleScanCallback(callback);
            mBleGattConfig.startScan();
        } else {
            // The scan is deferred here: onServiceConnected calls this method again with the
            // stored callback, and that call takes the branch above.
            bindBleService();
        }
    }

    public void stopBleScan() {
        if (mBleGattConfig != null) {
            mBleGattConfig.stopScan();
        }
    }

    /**
     * 开始配网
     * @param wifiSSID wifi名
     * @param wifiPwd wifi密码
     * @param bleDevice 设备对象
     * @param callback 配网回调
     */
    public void startBleConfig(final String wifiSSID, final String wifiPwd, final BleDevice bleDevice, final BleConfigCallback callback) {

        // bleDevice must be non-null because its product uuid is read here; ConfigNetManager
        // checks this before calling.
        Map<String, Object> params = new HashMap<>();
        params.put("puid", bleDevice.getProductUuid());
        params.put("qr_string", "");

        NetManager.post(URLConstant.URL_GET_PRODUCT_INFO, params, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "getProductByPuid onSuccess response = " + response);

                // A response that CommonUtil does not judge successful is passed whole to
                // onConfigFailed.
                if (!CommonUtil.isSuccess(response)) {
                    if (callback != null) {
                        callback.onConfigFailed(response);
                    }
                    return;
                }

                try {
                    JSONObject jo = new JSONObject(response);
                    // A missing "result" object makes result null and the next line throws a
                    // NullPointerException, which the catch below reports as failed.
                    JSONObject result = jo.optJSONObject("result");
                    // optString returns an empty string for a missing key, so absent fields do not
                    // fail here.
                    bleDevice.setDeviceName(result.optString("name"));
                    bleDevice.setToken(result.optString("token"));
                    bleDevice.setUrl(result.optString("devicegw_server"));

                    // If the service has not connected yet, configuration is reported as failed
                    // through the callback.
                    if (mBleGattConfig != null) {
                        mBleGattConfig.bleConfig(wifiSSID, wifiPwd, bleDevice, callback);
                    } else if (callback != null) {
                        callback.onConfigFailed("BLE service not connected");
                    }
                } catch (Exception e) {
                    // Any exception, including a parse error, reports the raw response text rather
                    // than the exception.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onConfigFailed(response);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getProductByPuid onFailure response = " + response);
                if (callback != null) {
                    callback.onConfigFailed(response);
                }
            }
        });


    }

    public void stopBleConfig() {
        if (mBleGattConfig != null) {
            mBleGattConfig.clearQueueAndRelease();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        private BleService mService;
        private IBleGatt mBleGatt;

        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            // The cast requires the binder to be BleService's LocalBinder; any other binder throws
            // ClassCastException here.
            mService = ((BleService.LocalBinder) rawBinder).getService();
            mBleGatt = mService.getBleGatt();
            mBleGattConfig = new JDBleGattConfig();
            mBleGattConfig.setBleGatt(mBleGatt);
            // Registering the new config object as the service's GATT callback is what sends
            // device events to it.
            mService.setBleGattCallback(mBleGattConfig);

            // mBleGattConfig is now set, so this call starts the scan that the first startBleScan
            // deferred.
            startBleScan(mBleScanCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // This must run before mBleGattConfig is cleared, because stopBleScan does nothing
            // once it is null.
            stopBleScan();

            mService = null;
            mBleGattConfig = null;
        }
    };

    private void bindBleService() {
        if (mBleGattConfig == null) {
            // The service is bound with the context held by JDSmartSDK, and BIND_AUTO_CREATE
            // creates the service if it is not already running.
            Context context = JDSmartSDK.getInstance().getContext();
            Intent serviceIntent = new Intent(context, BleService.class);
            context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


}
