/*
 * Reads and caches facts about the host app and device for the SDK: version code and name, package
 * name, label, a SHA1 hex fingerprint of the first signing certificate, a SHA-256 digest of the
 * installed APK, and a device identifier. Each getter fetches its value once through the Context
 * held by JDSmartSDK, keeps it in a static field and returns that field on later calls. Failures
 * are printed and yield -1 or an empty string. The device identifier joins the telephony device ID
 * with a Wi-Fi MAC address and persists the result through SpUtils under "device_uuid". Building
 * it may block the calling thread while a background thread switches Wi-Fi on to read the MAC.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;

public class PackageUtil {
    /**
     * -1 means "not read yet"; it stays -1 when the package info cannot be obtained, so every
     * later call retries the lookup.
     */
    private static int versionCode = -1;
    private static String versionName;
    private static String packageName;
    private static String appName;
    private static String appSignature;
    private static String appDigest;

    private static String deviceUUID;

    public static int getVersionCode() {
        if (versionCode != -1) {
            return versionCode;
        }

        PackageInfo packageInfo = getPackageInfo(PackageManager.GET_CONFIGURATIONS);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    public static String getVersionName() {
        // An empty name counts as unread, so an app whose version name is null or empty repeats
        // the lookup on every call and always gets "".
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        PackageInfo packageInfo = getPackageInfo(PackageManager.GET_CONFIGURATIONS);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName == null ? "" : versionName;
    }

    public static String getPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }

        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            packageName = context.getPackageName();
        }

        return packageName == null ? "" : packageName;
    }

    public static String getAppName() {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }

        Context context = JDSmartSDK.getInstance().getContext();
        PackageInfo packageInfo = getPackageInfo(PackageManager.GET_CONFIGURATIONS);

        if (context != null && packageInfo != null) {
            // loadLabel resolves the label through the package manager, so the result is the
            // displayed app name rather than the package name.
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }

        return appName == null ? "" : appName;
    }

    public static String getAppSignature() {
        if (!TextUtils.isEmpty(appSignature)) {
            return appSignature;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = getPackageInfo(PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                // Only the first signature entry is fingerprinted; any exception here is caught
                // below, leaving appSignature null and the method returning "".
                byte[] certByte = packageInfo.signatures[0].toByteArray();
                InputStream ins = new ByteArrayInputStream(certByte);
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                X509Certificate cer = (X509Certificate) cf.generateCertificate(ins);
                // The SHA1 digest covers the whole DER-encoded certificate, so the 20 digest bytes
                // become 40 uppercase hex characters.
                MessageDigest md = MessageDigest.getInstance("SHA1");
                byte[] publicKey = md.digest(cer.getEncoded());
                appSignature = bytes2HexStr(publicKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appSignature == null ? "" : appSignature;
    }

    public static String getDeviceUUID() {
        if (!TextUtils.isEmpty(deviceUUID)) {
            return deviceUUID;
        }
        // May block until a Wi-Fi MAC address is known; see readDeviceUUID.
        deviceUUID = readDeviceUUID();

        return deviceUUID == null ? "" : deviceUUID;
    }

    public static String getAppDigest() {
        if (!TextUtils.isEmpty(appDigest)) {
            return appDigest;
        }

        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            // getPackageResourcePath gives the installed APK file, and the whole file is hashed.
            String apkSourceDir = context.getPackageResourcePath();
            appDigest = getFileDigest(new File(apkSourceDir), "SHA-256");
        }

        return appDigest == null ? "" : appDigest;
    }

    /**
     * 返回文件摘要
     */
    private static String getFileDigest(File file, String algorithm) {
        FileInputStream in;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // The file is mapped read-only from offset 0 over its full length, so the digest
            // covers every byte without copying it into a buffer.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            messageDigest.update(byteBuffer);

            in.close();
            ch.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The digest is read as a positive BigInteger, so leading zero bytes vanish: a digest
        // starting 0x0A prints as "A..." and the string can be shorter than 64 characters.
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        return bigInt.toString(16).toUpperCase();
    }

    /**
     * Returns null when there is no Context or the lookup throws; every caller checks for null
     * before use.
     */
    private static PackageInfo getPackageInfo(int flags) {
        PackageInfo packageInfo = null;

        try {
            Context context = JDSmartSDK.getInstance().getContext();
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                packageInfo = pm.getPackageInfo(packageName, flags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    private static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        final String HEXES = "0123456789ABCDEF";
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first: byte 0xAB gives 0xA then 0xB, appending "AB"; each byte always
            // yields two characters, so leading zeros are kept.
            int bt = (bytes[i] & 0xff) >> 4;
            hex.append(HEXES.charAt(bt));

            bt = bytes[i] & 0x0f;
            hex.append(HEXES.charAt(bt));
        }

        return hex.toString().trim().toUpperCase(Locale.US);
    }


    //region 获取设备UUID

    private static String wifiMacAddress;
    /**
     * Set by the listener once any MAC result arrives; readDeviceUUID tests it under the
     * listener's lock, so a result delivered before wait() is not missed.
     */
    private static boolean isAlready = false;

    /**
     * Order is cache, device ID, MAC address, composition, then persistence; a valid cached value
     * skips all hardware access.
     */
    private static String readDeviceUUID() {
        // 先从缓存读取
        String uuid = getDeviceUUIDCache();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        // 读取设备ID
        String deviceId = getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            // Dashes are removed so the only '-' in the final value is the separator added below,
            // which isValidDeviceUUID splits on.
            deviceId = deviceId.trim().replaceAll("-", "");
        }

        // 读取wifi mac地址
        wifiMacAddress = getMacAddressCompat();
        uuid = wifiMacAddress;
        if (TextUtils.isEmpty(uuid)) {
            // getWifiMacAddress may call the listener before returning, which makes isAlready true
            // so no wait happens, or later from its polling thread, which wakes this wait through
            // notifyAll.
            getWifiMacAddress(wifiMacListener);
            synchronized (wifiMacListener) {
                try {
                    if (!isAlready) {
                        wifiMacListener.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            uuid = wifiMacAddress == null ? "" : wifiMacAddress;
        }
        if (!TextUtils.isEmpty(uuid)) {
            // Separators are stripped, e.g. "02:1A:3B" becomes "021A3B".
            uuid = uuid.trim().replaceAll("-|\\.|:", "");
        }

        // 拼接UUID
        StringBuilder builder = new StringBuilder();
        // Example: device ID "3567" and MAC "021A3B" give "3567-021A3B"; with no device ID the
        // result is just "021A3B".
        if (!TextUtils.isEmpty(deviceId)) {
            builder.append(deviceId);
            builder.append("-");
        }
        if (!TextUtils.isEmpty(uuid)) {
            builder.append(uuid);
        }
        uuid = builder.toString();

        // 缓存UUID
        if (isValidDeviceUUID(uuid)) {
            SpUtils.put(JDSmartSDK.getInstance().getContext(), null, "device_uuid", uuid);
        }

        return uuid;
    }

    private static String getDeviceUUIDCache() {
        if (!TextUtils.isEmpty(deviceUUID)) {
            return deviceUUID;
        }

        // A stored value that fails validation is ignored, and deviceUUID keeps its previous
        // content.
        String uuid = (String) SpUtils.get(JDSmartSDK.getInstance().getContext(), null, "device_uuid", null);
        if (isValidDeviceUUID(uuid)) {
            deviceUUID = uuid;
        }
        return deviceUUID;
    }

    private static boolean isValidDeviceUUID(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        // "3567-021A3B" splits into two parts with a non-empty second part, so it is valid;
        // "021A3B" gives one part, and "3567-" also gives one because split drops trailing empty
        // strings.
        String[] uuidArray = uuid.split("-");
        if (uuidArray.length > 1) {
            return !TextUtils.isEmpty(uuidArray[1]);
        } else {
            return false;
        }
    }

    private static String getDeviceId() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) JDSmartSDK.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Any exception, such as a missing phone-state permission, is caught and the ID
                // becomes "".
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId == null ? "" : deviceId;
    }

    /**
     * Shares its own monitor with the wait in readDeviceUUID, so storing the MAC, setting the flag
     * and notifying happen atomically with respect to that wait.
     */
    private static final WifiMacListener wifiMacListener = new WifiMacListener() {
        @Override
        public void setMacAddress(String mac) {
            synchronized (this) {
                isAlready = true;
                wifiMacAddress = mac;
                this.notifyAll();
            }
        }
    };

    private interface WifiMacListener {
        void setMacAddress(String mac);
    }

    /**
     * Reports through the listener: null at once when there is no WifiManager or an exception is
     * thrown, the MAC at once when it is already readable, otherwise from a background thread.
     */
    private static synchronized void getWifiMacAddress(final WifiMacListener listener) {
        try {
            final WifiManager wifiManager = (WifiManager) JDSmartSDK.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                if (listener != null) {
                    listener.setMacAddress(null);
                }
                return;
            }

            String macAddr = wifiManager.getConnectionInfo().getMacAddress();
            if (listener != null && macAddr != null) {
                listener.setMacAddress(macAddr);
                return;
            }

            // enable wifi temporarily and poll for the mac address
            final Object waiter = new Object();
            Thread thread = new Thread() {
                public void run() {
                    wifiManager.setWifiEnabled(true);

                    int count = 0;
                    String macAddress = wifiManager.getConnectionInfo().getMacAddress();
                    // Polls up to 60 more times at 500 ms intervals, about 30 seconds at most,
                    // then turns Wi-Fi off and reports whatever it found, possibly null.
                    while (macAddress == null && (count++ < 60)) {
                        synchronized (waiter) {
                            try {
                                waiter.wait(500);
                                macAddress = wifiManager.getConnectionInfo().getMacAddress();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    wifiManager.setWifiEnabled(false);
                    if (listener != null) {
                        listener.setMacAddress(macAddress);
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.setMacAddress(null);
            }
        }
    }

    private static String getMacAddressCompat() {
        String macAddress = "";
        try {
            final WifiManager wifiManager = (WifiManager) JDSmartSDK.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return macAddress;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // From API 23 on, the MAC is taken from the network interfaces instead of WifiInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                macAddress = getMacAddress23();
            } else {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAddress == null ? "" : macAddress;
    }

    private static String getMacAddress23() throws SocketException {
        String address = null;

        // Every interface with a hardware address is formatted, but only the one named "wlan0" is
        // kept; without it the result is null.
        for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
            NetworkInterface netWork = interfaces.nextElement();
            byte[] by = netWork.getHardwareAddress();
            if (by == null || by.length == 0) {
                continue;
            }

            StringBuilder builder = new StringBuilder();
            for (byte b : by) {
                // Each byte becomes two uppercase hex digits and a colon, e.g. {0x02, 0x1A} gives
                // "02:1A:", and the trailing colon is removed below to give "02:1A".
                builder.append(String.format("%02X:", b));
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            String mac = builder.toString();

            if (netWork.getName().equals("wlan0")) {
                address = mac;
                if (!TextUtils.isEmpty(address)) {
                    break;
                }
            }
        }

        return address;
    }

    //endregion
}
