/*
 * Front end for device network configuration that forwards work to WiFiConfigManager and
 * BleConfigManager. The static methods call WiFiConfigManager's static helpers directly and need
 * no instance. Each instance creates one WiFiConfigManager and one BleConfigManager on the first
 * start call that needs it, then reuses them, so a stop call reaches the same object that started
 * the work. A stop call made before any start does nothing. The configuration start methods throw
 * a NullPointerException for a null item or device before any manager is created.
 */
package com.jd.smartcloudmobilesdk.confignet;

import com.jd.smartcloudmobilesdk.confignet.ble.base.BleConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleConfigManager;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleScanCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

import org.json.JSONArray;

/**
 * Description: 配网管理类
 */
public class ConfigNetManager {

    /**
     * The WiFi scan and all three WiFi configuration modes share this manager; it stays null until
     * the first WiFi start call.
     */
    private WiFiConfigManager wifiConfigManager;

    /**
     * BLE scan and BLE configuration share this manager, so configuration uses the service
     * connection that the scan set up.
     */
    private BleConfigManager bleConfigManager;

    /**
     * 解析二维码
     */
    public static Map<String, String> parseQRCode(String qrCode) {
        return WiFiConfigManager.parseQRCode(qrCode);
    }

    /**
     * 获取产品信息
     *
     * @param productUuid 产品唯一标识
     */
    public static void getProductDesc(String productUuid, ResponseCallback callback) {
        WiFiConfigManager.getProductDesc(productUuid, callback);
    }

    /**
     * 获取产品信息
     *
     * @param productUuid 产品唯一标识
     */
    public static void getProductByProductUuid(String productUuid, ResponseCallback callback) {
        WiFiConfigManager.getProductByProductUuid(productUuid, callback);
    }

    public static void getBindStatus(JSONArray jsArray, ResponseCallback callback) {
        WiFiConfigManager.getBindStatus(jsArray, callback);
    }

    /**
     * oper is passed through unchanged, and WiFiConfigManager decides its meaning.
     */
    public static void unbindDevice(String feedId, int oper, ResponseCallback callback) {
        WiFiConfigManager.unbindDevice(feedId, oper, callback);
    }

    /**
     * 开始wifi设备扫描
     *
     * @param productUuid 指定扫描的wifi设备的productUuid
     * @param callback    回调函数
     */
    public void startWiFiScan(String productUuid, WiFiConfigCallback callback) {
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigManager();
        }
        wifiConfigManager.startWiFiScan(productUuid, callback);
    }

    public void stopWiFiScan() {
        // If the manager was never created, nothing was started, so there is nothing to stop.
        if (wifiConfigManager != null) {
            wifiConfigManager.stopWiFiScan();
        }
    }

    public void startOneStepConfig(WiFiConfigItem wifiConfigItem, WiFiConfigCallback callback) {
        // The check comes first, so a null item throws without creating a manager as a side
        // effect.
        if (wifiConfigItem == null) {
            throw  new NullPointerException("wifiConfigItem == null");
        }
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigManager();
        }
        wifiConfigManager.startOneStepConfig(wifiConfigItem, callback);
    }

    public void stopOneStepConfig() {
        if (wifiConfigManager != null) {
            wifiConfigManager.stopOneStepConfig();
        }
    }

    public void startSmartConfig(WiFiConfigItem wifiConfigItem, WiFiConfigCallback callback) {
        if (wifiConfigItem == null) {
            throw  new NullPointerException("wifiConfigItem == null");
        }
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigManager();
        }
        wifiConfigManager.startSmartConfig(wifiConfigItem, callback);
    }

    public void stopSmartConfig() {
        if (wifiConfigManager != null) {
            wifiConfigManager.stopSmartConfig();
        }
    }

    public void startSoftApConfig(WiFiConfigItem wifiConfigItem, WiFiConfigCallback callback) {
        if (wifiConfigItem == null) {
            throw  new NullPointerException("wifiConfigItem == null");
        }
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigManager();
        }
        wifiConfigManager.startSoftApConfig(wifiConfigItem, callback);
    }

    public void stopSoftApConfig() {
        if (wifiConfigManager != null) {
            wifiConfigManager.stopSoftApConfig();
        }
    }

    /**
     * 开始蓝牙扫描
     */
    public void startBleScan(BleScanCallback callback) {
        if (bleConfigManager == null) {
            bleConfigManager = new BleConfigManager();
        }
        bleConfigManager.startBleScan(callback);
    }

    /**
     * 停止蓝牙扫描
     */
    public void stopBleScan() {
        if (bleConfigManager != null) {
            bleConfigManager.stopBleScan();
        }
    }

    public void startBleConfig(String wifiSSID, String wifiPwd, BleDevice bleDevice,
                               BleConfigCallback callback) {
        // Only bleDevice is checked here. SSID, password and callback are passed on as given, and
        // BleConfigManager reads bleDevice without checking it.
        if (bleDevice == null) {
            throw  new NullPointerException("bleDevice == null");
        }
        // A BleConfigManager created here has not bound its service, because only startBleScan
        // binds it. Configuration would then report failure through the callback, so call
        // startBleScan first on the same instance.
        if (bleConfigManager == null) {
            bleConfigManager = new BleConfigManager();
        }
        bleConfigManager.startBleConfig(wifiSSID, wifiPwd, bleDevice, callback);
    }

    public void stopBleConfig() {
        if (bleConfigManager != null) {
            bleConfigManager.stopBleConfig();
        }
    }
}
