/*
 * Keeps an MD5 of the current Wi-Fi access point's BSSID and hands it out through getBssid. It is
 * a lazy singleton that NetStateObserver subscribes in its getInstance. On each network event,
 * work runs on a new background thread. That thread reads the BSSID with a short retry and keeps
 * the old values if the BSSID is unchanged. Otherwise it overwrites both fields. When the device
 * is not on Wi-Fi, or the BSSID is hidden or unreadable, the fields become null and "unknown".
 */
package jd.video.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jd.lib.devkit.network.utils.Md5Encrypt;
import com.jd.smart.commonlib.init.JDSmartSDK;

import java.util.concurrent.Executors;

/**
 * 设备网络wifi的bssid获取工具类
 */
public class BssidFetcher implements NetStateObserver.INetStateSubscriber {
    public static final String TAG = BssidFetcher.class.getSimpleName();

    /**
     * Raw BSSID from the last update, used only to tell whether the next one is unchanged.
     */
    private volatile String bssid = null;
    /**
     * Stays "unknown" until an update finds a usable BSSID.
     */
    private volatile String bssidMd5 = "unknown";

    private static class InnerHolder {
        private static final BssidFetcher instance = new BssidFetcher();
    }

    /**
     * The holder class is initialised on first call, so the JVM creates the instance once and
     * lazily.
     */
    public static final BssidFetcher getInstance() {
        return InnerHolder.instance;
    }

    private BssidFetcher() {
    }

    @Override
    public void update(NetStateChangedEvent netStateChangedEvent) {
        updateBssid(netStateChangedEvent);
    }

    /**
     *
     * 获取Bssid
     */
    public synchronized String getBssid() {
        // Returns only the hash, never the raw BSSID.
        return bssidMd5;
    }

    /**
     *
     * 更新bssid信息
     */
    private void updateBssid(final NetStateChangedEvent event) {
        // The update runs off the notifying thread, so update returns at once and the fields
        // change later.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String rstBssid = null;
                String rstBssidMd5 = "unknown";//当wifi连接数据异常时，先取一个默认值，以免过深嵌套
                if (event.isNetworkAvailable() && event.isWifi()) {
                    WifiManager wifiManager = (WifiManager) (JDSmartSDK.getInstance().getContext()
                            .getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                    if (null != wifiManager) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (null != wifiInfo) {

                            // Reads getBSSID up to three times, sleeping 50 ms after each empty
                            // read, so it waits about 150 ms at most before giving up.
                            int count = 0;
                            String tempBssid;
                            do {
                                tempBssid = wifiInfo.getBSSID();
                                if (TextUtils.isEmpty(tempBssid)) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        // nothing.
                                    }
                                    count++;
                                }
                            } while (TextUtils.isEmpty(tempBssid) && count < 3);
                            // bssid未变化时保留当前结果
                            if (!TextUtils.isEmpty(tempBssid) && TextUtils.equals(bssid, tempBssid)) {
                                // Leaving here skips the write below, so both fields keep their
                                // current values.
                                return;
                            }
                            // An empty BSSID falls through with null and "unknown".
                            if (!TextUtils.isEmpty(tempBssid) && !TextUtils.equals(bssid, tempBssid)) {
                                rstBssid = tempBssid;
                                //系统屏蔽此值时返回固定的"02:00:00:00:00:00"
                                if (rstBssid.equalsIgnoreCase("02:00:00:00:00:00")) {
                                    rstBssidMd5 = "unknown";
                                } else {
                                    try {
                                        // The formatted form is hashed: "4c:05:5b:39:e3:30"
                                        // becomes "4c:5:5b:39:e3:30" before MD5.
                                        rstBssidMd5 = Md5Encrypt.md5(bssidFormat(rstBssid));
                                    } catch (Exception e) {
                                        rstBssidMd5 = "unknown";
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
                }

                // Both fields are written together, so leaving Wi-Fi clears an earlier BSSID.
                synchronized (this) {
                    bssid = rstBssid;
                    bssidMd5 = rstBssidMd5;
                }
            }
        });
    }

    /**
     * bssid格式化<br>
     * <p>
     * 如果原始的 bssid某一段前面为0，写成一位<br>
     * 即 4c:05:5b:39:e3:30 写成：4c:5:5b:39:e3:30<br>
     */
    private String bssidFormat(String bssid) {

        String rst = null;
        String[] address = bssid.split(":");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; address != null && i < address.length; i++) {
            String temp = address[i];
            // Only two-character segments lose a leading zero: "00" becomes "0" and "0a" becomes
            // "a". Case is not changed.
            if (temp.startsWith("0") && temp.length() == 2) {
                temp = temp.substring(1, 2);
            }
            // Colons go between segments but not after the last one.
            if (i == address.length - 1) {
                sb.append(temp);
            } else {
                sb.append(temp + ":");
            }
        }
        rst = sb.toString();
        return rst;
    }

}
