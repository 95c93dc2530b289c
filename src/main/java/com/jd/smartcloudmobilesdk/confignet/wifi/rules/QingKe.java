package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QingKe {
    public static void main(String[] args) {

    }

    /**
     * 生成规则
     */
    public static String createRule(String jsonBody) {
        // Invalid JSON, or a version without a 'wifi' object, gives an empty string.
        try {
            // 创建一个包含原始json串的json对象
            JSONObject jsonObject = new JSONObject(jsonBody);

            String version = jsonObject.optString("version");

            if (version == null || "".equals(version)) {
                //V1规则
                String ssid = jsonObject.optString("ssid");
                String pass = jsonObject.optString("pass");

                return QKGen(ssid, pass);
            } else {
                JSONObject jsonForWiFiV2 = jsonObject.optJSONObject("wifi");
                if (jsonForWiFiV2 != null && !"".equals(jsonForWiFiV2)) {
                    String gateway = jsonForWiFiV2.optString("gateway");// 网关
                    String senderip = jsonForWiFiV2.optString("senderip");// 本机ip
                    String mask = jsonForWiFiV2.optString("mask");//子网掩码
                    String ssid = jsonForWiFiV2.optString("ssid");
                    String bssid = jsonForWiFiV2.optString("bssid");//mac
                    String pass = jsonForWiFiV2.optString("pass");
                    String encryption = jsonForWiFiV2.optString("encryption");

                    return QKGen(ssid, pass);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String QKGen(String ssid, String pass) {
        String ret = "";
        //头标志位
        ret = "T1=1,T2=20,T3=50,LocalPort=10000,Count=3\r\n";
        String ipintTemp = "", ipstringTemp = "", strTemp = "";

        // Five identical preamble lines, each with ',a,20' after the port.
        ipintTemp = Long.toHexString(WifiUtil.ipToLong("239.118.0.0"));
        ipstringTemp = ipintTemp + ":10000,a,20\r\n";

        ret += ipstringTemp;
        ret += ipstringTemp;
        ret += ipstringTemp;
        ret += ipstringTemp;
        ret += ipstringTemp;

        String temp = "";
        temp += (int) (byte) ssid.getBytes().length;
        temp += (int) (byte) pass.getBytes().length;
        temp += ssid;
        temp += pass;

        ArrayList<Byte> arrayList = new ArrayList<Byte>();

        // Lengths are cast to byte, so only their low 8 bits are kept.
        arrayList.add((byte) ssid.getBytes().length);
        arrayList.add((byte) pass.getBytes().length);
        //添加ssid
        byte[] tmp = ssid.getBytes();
        for (int i = 0; i < tmp.length; i++) {
            arrayList.add(tmp[i]);
        }

        tmp = pass.getBytes();
        for (int i = 0; i < pass.getBytes().length; i++) {
            arrayList.add(tmp[i]);
        }

        Byte[] bArray = arrayList.toArray(new Byte[arrayList.size()]);

        // An even length gets four bytes (1,0,0,0) and stays even; an odd one gets five
        // (0,1,0,0,0) and becomes even, so the pairs below cover every byte. Example: ssid 'ab',
        // pass 'xy' give 6 bytes, padded to 10.
        if ((bArray.length % 2) == 0) {
            arrayList.add(Byte.parseByte("1"));
            arrayList.add(Byte.parseByte("0"));
            arrayList.add(Byte.parseByte("0"));
            arrayList.add(Byte.parseByte("0"));
        } else {
            arrayList.add(Byte.parseByte("0"));
            arrayList.add(Byte.parseByte("1"));
            arrayList.add(Byte.parseByte("0"));
            arrayList.add(Byte.parseByte("0"));
            arrayList.add(Byte.parseByte("0"));
        }

        bArray = arrayList.toArray(new Byte[arrayList.size()]);

        for (int i = 0; i < (bArray.length / 2); i++) {
            String ipStr = "239.126.";
            ipStr += (bArray[i * 2 + 0] & 0xFF) + ".";
            ipStr += (bArray[i * 2 + 1] & 0xFF);
            ipintTemp = Long.toHexString(WifiUtil.ipToLong(ipStr));
            strTemp = String.format("%s:%d,0,%d\r\n", ipintTemp, 10000, i + 20);
            ret += strTemp;
        }
        return ret;
    }
}
