/*
 * Configures a device through its own soft access point. It scans for a hotspot whose name carries
 * the expected product id and joins it as an open network. A UDP exchange and then a TCP exchange
 * through JDSoftApUtil hand the device the home SSID and password, and the phone then switches
 * back to the home network. Everything after startWiFiConfig is driven by the broadcast receiver
 * it registers, which stopWiFiConfig removes. The boolean flags carry state between these
 * callbacks, and a stop sets isCanceled so late callbacks do nothing.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.Iterator;
import java.util.List;

/**
 * 功能：1.扫描附近是否有目标设备的SoftAp热点
 * 2.有则连接该热点并接收设备的UDP数据
 * 3.再跟设备进行TCP通讯
 * 4.连接到家庭网络
 */
public class JDSoftAPConfig extends WiFiConfig implements JDSoftApUtil.ITransportTaskListener {

    private WifiManager mWifiManager;
    private Context mContext;
    private WiFiReceiver mWiFiReceiver;
    private JDSmartConfig mJDSmartConfig;
    /**
     * Set once a target hotspot is chosen, so that connectivity broadcasts are only acted on
     * during that phase; cleared when the home network reconnects.
     */
    private boolean isFromConfig = false;
    private boolean isUserScan = false;
    private String  mTargetSSID;
    private boolean isConfig   = false;
    private boolean isCanceled = false;
    /**
     * Guards against repeated connectivity broadcasts for the same hotspot starting the UDP task
     * more than once.
     */
    private boolean isUdpStart = false;
    /**
     * Counts scan requests; findTarget stops issuing scans once this reaches 11.
     */
    private int     mFindCount = 0;

    public JDSoftAPConfig() {
        mContext = JDSmartSDK.getInstance().getContext();
        mWifiManager = getWifiManager(mContext);
        mJDSmartConfig = JDSmartConfig.getInstance();
    }

    private WifiManager getWifiManager(Context context) {
        if (context == null) {
            return null;
        }
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void startWiFiConfig() {
        super.startWiFiConfig();
        JLog.e(TAG, "开始SoftAp配网");
        // Cleared before the isConfig check, so a call made while a run is already active still
        // re-arms the callbacks.
        isCanceled = false;
        if (isConfig) {
            return;
        }
        isConfig = true;
        mFindCount = 0;
        mTargetSSID = null;
        registerReceiver();
        // A scan is only started when the configured home SSID is not itself a matching device
        // hotspot.
        if (!checkTarget(mConfigParam.getWifiSSID())){
            isUserScan = true;
            findTarget();
        }
    }

    private void findTarget(){
        isUdpStart = false;
        // The pre-increment caps scans at ten: calls 1 through 10 start a scan, and the eleventh
        // and later calls do nothing.
        if (++mFindCount < 11 && mWifiManager != null){
            mWifiManager.startScan();
        }
    }

    private boolean checkTarget(String wifiName){
        boolean result = false;
        if (wifiName == null || !wifiName.startsWith("JYAP")){
            return result;
        }
        try{
            // Layout after the four-character prefix: the first 8 bytes are skipped and the next 6
            // are the product uuid. For "JYAP" followed by 14 ASCII characters, bytes 8 to 13 are
            // compared. A shorter name makes arraycopy throw, and the catch turns that into false.
            String product_uuid = "",str = wifiName.substring(4,wifiName.length());
            byte[] bys = str.getBytes();
            byte[] mac = new byte[8];
            System.arraycopy(bys, 0, mac, 0, mac.length);
            byte[] uuid = new byte[6];
            System.arraycopy(bys, mac.length, uuid, 0, uuid.length);
            product_uuid = new String(uuid, "UTF-8");
            if (product_uuid.equals(mConfigParam.getProductUuid())){
                result = true;
            }
            JLog.e(TAG, "checkTarget product_uuid = " + product_uuid);
        }catch (Exception e){
            result = false;
        }
        return result;
    }

    @Override
    protected void stopWiFiConfig() {
        super.stopWiFiConfig();
        JLog.e(TAG, "停止SoftAp配网");
        isCanceled = true;
        // Clearing isConfig lets a later startWiFiConfig run a fresh attempt.
        isConfig = false;
        unregisterReceiver();
        stopWiFiScan();
    }

    @Override
    public void onUDPTaskDone(byte[] remotePubKey) {
        if (isCanceled || mWifiManager == null) {
            return;
        }
        //UDP接收完成，附带wifi名和密码，进行tcp通讯
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        // While joined to the device hotspot, the DHCP gateway is taken as the device's address
        // for the TCP task.
        String gatewayIp = long2ip((long) dhcpInfo.gateway);
        String ssid = mConfigParam.getWifiSSID();
        String wifiPwd = mConfigParam.getWifiPwd();
        String[] wifiParams = {ssid, wifiPwd};
        JDSoftApUtil.startTCPTask(this, remotePubKey, gatewayIp, wifiParams, mJDSmartConfig);

    }

    /**
     * 将整型IP（低字节在前）转为点分十进制字符串
     */
    private String long2ip(long ip) {
        StringBuffer sb = new StringBuffer();
        // The int is little-endian, so the lowest byte comes first. For example, 0x0101A8C0 yields
        // 192.168.1.1. A negative int sign-extends in the cast, but masking each byte with 0xff
        // keeps the result correct.
        sb.append(String.valueOf((int) (ip & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));

        return sb.toString();
    }

    @Override
    public void onTCPTaskDone(boolean result) {
        if (isCanceled) {
            return;
        }
        JLog.e(TAG, "SoftAp配网" + (result ? "成功" : "失败"));
        // The result is only logged; in both cases the saved home network is re-enabled so the
        // phone leaves the device hotspot.
        WifiConfiguration wifiConfiguration = isExist(mContext, mConfigParam.getWifiSSID());
        if (wifiConfiguration != null && mWifiManager != null) {
            mWifiManager.enableNetwork(wifiConfiguration.networkId, true);
        }
    }

    private WifiConfiguration isExist(Context context, String ssid) {
        WifiManager localWifiManager = getWifiManager(context);
        List<WifiConfiguration> existingConfigs = localWifiManager.getConfiguredNetworks();
        Iterator<WifiConfiguration> it = existingConfigs.iterator();
        while (it.hasNext()) {
            WifiConfiguration existingConfig = it.next();
            // Saved configurations store the SSID wrapped in double quotes, so the plain name is
            // quoted before comparing.
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    private class WiFiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netInfo != null && isFromConfig && !isCanceled) {
                    // The network's extra info holds the quoted SSID, which is how a connection to
                    // the device hotspot is told apart from one to the home network.
                    if (("\"" + mTargetSSID + "\"").equals(netInfo.getExtraInfo())){
                        JLog.e(TAG, "成功连接到AP：" + mTargetSSID);
                        if (!isUdpStart){
                            JDSoftApUtil.startUDPTask(JDSoftAPConfig.this, mJDSmartConfig);
                            isUdpStart = true;
                        }
                    }else if (("\"" + mConfigParam.getWifiSSID() + "\"").equals(netInfo.getExtraInfo())){
                        isFromConfig = false;
                        JLog.e(TAG, "成功连接到家庭网络：" + mConfigParam.getWifiSSID());
                        // Returning to the home network ends the hotspot phase, so further
                        // broadcasts for the hotspot are ignored.
                        startWiFiScan();
                    }
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // Results are only examined while no target is chosen and a scan was requested by
                // findTarget, so unrelated system scans are ignored once a target is found.
                if (TextUtils.isEmpty(mTargetSSID) && isUserScan && !isCanceled){
                    boolean hasFind = false;
                    List<ScanResult> scanResults = mWifiManager.getScanResults();
                    for (ScanResult scanResult : scanResults) {
                        if (checkTarget(scanResult.SSID)){
                            mTargetSSID = scanResult.SSID;
                            hasFind = true;
                            break;
                        }
                    }
                    if (hasFind){
                        // The counter resets so that a later search gets the full ten scans again.
                        mFindCount = 0;
                        isFromConfig = true;
                        isUserScan = false;
                        JLog.e(TAG, "找到目标AP " + mTargetSSID);
                        conn2Ap();
                    }else {
                        // With no match, another scan is requested, until the scan cap is reached.
                        findTarget();
                    }
                }
            }
        }
    }

    private void registerReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction("android.net.conn.STATE_CHANGE");
        mIntentFilter.addAction("android.net.conn.WIFI_STATE_CHANGED");
        mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // unregisterReceiver nulls the field, so each start after a stop builds a new receiver.
        if (mWiFiReceiver == null) {
            mWiFiReceiver = new WiFiReceiver();
        }
        if (mContext != null) {
            mContext.registerReceiver(mWiFiReceiver, mIntentFilter);
        }
    }

    private void unregisterReceiver() {
        if (mWiFiReceiver != null) {
            mContext.unregisterReceiver(mWiFiReceiver);
            // Nulling the receiver makes a second stop skip unregistering, which would otherwise
            // throw for a receiver that is not registered.
            mWiFiReceiver = null;
        }
    }

    private void conn2Ap() {
        // Any saved entry for the hotspot is removed first, so the addNetwork below works from a
        // fresh open configuration.
        removeWifiConfig();

        WifiConfiguration wc = new WifiConfiguration();
        wc.SSID = "\"" + mTargetSSID + "\"";
        // The hotspot is joined as an open network, with no key management and no password.
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        WifiManager manager = getWifiManager(mContext);
        int netId = manager.addNetwork(wc);
        JLog.e(TAG, "addNetwork " + netId);
        List<WifiConfiguration> wifiConfigurations = manager.getConfiguredNetworks();
        Iterator<WifiConfiguration> it = wifiConfigurations.iterator();
        // The saved network is looked up by its quoted SSID and not through the id returned by
        // addNetwork. Disconnect, enable with the others disabled, then reconnect forces the
        // switch.
        while (it.hasNext()) {
            WifiConfiguration i = it.next();
            if (i.SSID != null && i.SSID.equals("\"" + mTargetSSID + "\"")) {
                manager.disconnect();
                boolean enableStatus = manager.enableNetwork(i.networkId, true);
                JLog.e(TAG, "networkId " + i.networkId + "enableNetwork " + enableStatus);
                manager.reconnect();
                break;
            }
        }
    }

    private void removeWifiConfig() {
        WifiManager wifiManager = getWifiManager(mContext);
        List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
        if (configList == null) {
            return;
        }
        for (WifiConfiguration config : configList) {
            if (config == null) {
                continue;
            }
            // This is a substring match, and only the first matching entry is removed because of
            // the break.
            if (config.SSID.contains(mTargetSSID)) {
                JLog.e(TAG, "removeWifiConfig：" + config.SSID);
                wifiManager.removeNetwork(config.networkId);
                break;
            }
        }
        // The saved configuration is written even when nothing was removed.
        wifiManager.saveConfiguration();
    }
}
