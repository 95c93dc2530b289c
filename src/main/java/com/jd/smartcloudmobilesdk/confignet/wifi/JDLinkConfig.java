/*
 * Runs one-step WiFi configuration. startWiFiConfig packs the SSID, password and secret key into
 * one UTF-8 JSON payload. A background thread then hands that payload to the config engine once
 * per second while the LAN scan runs. stopWiFiConfig clears the shared isSending flag, which ends
 * the sender loop, and stops the scan.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 一步配网 (11XX)：把 WiFi 名称、密码与产品秘钥交给一步配网引擎反复发送，同时扫描入网的设备
 */
public class JDLinkConfig extends WiFiConfig {

    /**
     * Pause in milliseconds between two sends of the payload.
     */
    private static final long SEND_INTERVAL = 1000L;

    /**
     * Volatile so the sender thread sees the false that stopWiFiConfig writes from another thread.
     */
    private volatile boolean isSending;

    @Override
    protected void startWiFiConfig() {
        super.startWiFiConfig();
        final byte[] config = getConfigBytes();
        isSending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isSending) {
                    JDSmartConfig.getInstance().oneStepConfig(config);
                    try {
                        Thread.sleep(SEND_INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt also ends the sender, even while isSending is still true.
                        return;
                    }
                }
            }
        }, TAG).start();
        startWiFiScan();
    }

    @Override
    protected void stopWiFiConfig() {
        super.stopWiFiConfig();
        isSending = false;
        stopWiFiScan();
    }

    private byte[] getConfigBytes() {
        try {
            JSONObject object = new JSONObject();
            object.put("ssid", mConfigParam.getWifiSSID());
            object.put("pass", mConfigParam.getWifiPwd());
            object.put("key", mConfigParam.getSecretKey());
            return object.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
