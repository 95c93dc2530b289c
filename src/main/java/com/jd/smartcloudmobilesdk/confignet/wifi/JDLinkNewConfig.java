/*
 * Runs Smart configuration. startWiFiConfig reads the network name, password, secret key and
 * gateway server on the caller's thread. A background thread then sets up the config engine,
 * starts it with those values and runs its loop while the LAN scan goes on. The value returned by
 * init is kept in mHand so that stopWiFiConfig can release it.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.nio.charset.StandardCharsets;

/**
 * Smart配网 (1113)：由配置引擎发送 WiFi 名称、密码与产品秘钥，同时扫描入网的设备
 */
public class JDLinkNewConfig extends WiFiConfig {

    private volatile long mHand;

    @Override
    protected void startWiFiConfig() {
        super.startWiFiConfig();
        // A missing SSID or password becomes an empty string, whose byte length passed below is 0.
        final String ssid = mConfigParam.getWifiSSID() == null ? "" : mConfigParam.getWifiSSID();
        final String pwd = mConfigParam.getWifiPwd() == null ? "" : mConfigParam.getWifiPwd();
        final String key = mConfigParam.getSecretKey();
        String server = mConfigParam.getDeviceGwServer();
        final byte[] serverCfg = server == null ? new byte[0] : server.getBytes(StandardCharsets.UTF_8);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JDSmartConfig config = JDSmartConfig.getInstance();
                long hand = config.init(0, 0);
                // Zero from init means no engine: the failure is reported and mHand stays 0, so a
                // later stop releases nothing.
                if (hand == 0) {
                    callbackConfigFailed(getError(-1, "config engine init failed"));
                    return;
                }
                mHand = hand;
                config.startWifiConfig(hand, ssid, ssid.getBytes(StandardCharsets.UTF_8).length,
                        pwd, pwd.getBytes(StandardCharsets.UTF_8).length, key, key.length(), serverCfg);
                config.loop(hand);
            }
        }, TAG).start();
        startWiFiScan();
    }

    @Override
    protected void stopWiFiConfig() {
        super.stopWiFiConfig();
        stopWiFiScan();
        long hand = mHand;
        // Cleared before release so that a second stop reads 0 and does not release the same value
        // twice.
        mHand = 0;
        if (hand != 0) {
            JDSmartConfig.getInstance().release(hand);
        }
    }
}
