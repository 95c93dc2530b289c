/*
 * Static helpers: a process-wide stored long with a getter and setter, a request signer, and
 * builders for a device identifier. signature asks BitmapkitUtils for a signature map and flattens
 * its toString form into a query-style string. getIMEI joins a fixed digit string and the Wi-Fi
 * MAC with a hyphen.
 */
package com.jd.smart.commonlib.utils;

import com.jd.smart.commonlib.init.JDSmartSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiaoShaUtil {
    private static final String TAG = MiaoShaUtil.class.getSimpleName();

    private static long miaoShaLeaveTime;

    public static long getMiaoShaLeaveTime() {
        return miaoShaLeaveTime;
    }

    public static void setMiaoShaLeaveTime(long msLeaveTime) {
        miaoShaLeaveTime = msLeaveTime;
    }

    public static String signature(String functionId, String body, String uuid) {
        Map<String, String> m = new HashMap<String, String>(16);
        m.put("functionId", functionId);
        m.put("body", body);
        m.put("uuid", uuid);
        List<String> keyList = new ArrayList<String>(5);
        keyList.add("functionId");
        keyList.add("body");
        keyList.add("uuid");
        String tsingal = "";
        // When BitmapkitUtils reports the function unavailable, the empty string is returned.
        if (BitmapkitUtils.isFuncAvailable()) {
            try {
                tsingal = BitmapkitUtils.getSignMap(m, keyList).toString();
                // The map's toString form is turned into a query string. For example,
                // {functionId=f, sign=s} becomes {functionId=f&sign=s}, and the next two lines
                // strip the closing and opening braces to give functionId=f&sign=s.
                tsingal = tsingal.replaceAll(", ", "&");
                tsingal = tsingal.substring(0, tsingal.length() - 1);
                tsingal = tsingal.substring(1, tsingal.length());

                // 签名为空时重试，最多3次
                int i = 0;
                // Re-signs up to three more times while the sign, sv and st values are all still
                // empty, then returns the last result as is. An exception on any attempt leaves
                // tsingal at its last assigned value.
                while (tsingal.indexOf("sign=&sv=&st=") != -1 && i < 3) {
                    tsingal = BitmapkitUtils.getSignMap(m, keyList).toString();
                    tsingal = tsingal.replaceAll(", ", "&");
                    tsingal = tsingal.substring(0, tsingal.length() - 1);
                    tsingal = tsingal.substring(1, tsingal.length());
                    i++;
                    JLog.e(TAG, "signature is not valid signString=" + tsingal + "try time =" + i);
                }

            } catch (Exception e) {
            }
        }
        return tsingal;
    }

    // 为获取Uuid部分代码
    public static String getIMEI() {
        String imei = "356205050852339";
        String uuid = imei + "-" + getMAC();
        return uuid;
    }

    public static String getMAC() {
        String wifiMac = "";
        // A null MAC leaves the result empty, so getIMEI then ends with a bare hyphen.
        String tmpMac = NetworkUtil.getMacAddress(JDSmartSDK.getInstance().getContext());
        if (tmpMac != null) {
            wifiMac = tmpMac.replaceAll(":", "");
        }
        return wifiMac;
    }
}
