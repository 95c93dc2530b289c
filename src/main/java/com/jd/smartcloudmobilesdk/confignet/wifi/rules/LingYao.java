/*
 * Converts an SSID and password into a send rule on port 8080, built from 229.x.x.x addresses
 * converted to hex through WifiUtil.ipToLong. LYGen concatenates a marker 1, the SSID bytes, a
 * marker 2 and the password bytes. It then emits three preamble lines, three lines carrying the
 * payload length, one line per payload byte and three closing lines.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LingYao {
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
                return LYGen(ssid, pass);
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
                    return LYGen(ssid, pass);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String LYGen(String ssid, String pass) {
        String ret = "";
        ArrayList<Byte> arrayList = new ArrayList<Byte>();

        //添加ssid
        byte b = 1;
        // Example: ssid 'ab', pass 'xy' give the payload 1, 97, 98, 2, 120, 121.
        byte[] tmp = ssid.getBytes();

        arrayList.add(b);
        for (int i = 0; i < tmp.length; i++) {
            arrayList.add(tmp[i]);
        }

        //添加password
        b = 2;
        arrayList.add(b);
        tmp = pass.getBytes();
        for (int i = 0; i < tmp.length; i++) {
            arrayList.add(tmp[i]);
        }

        //头标志位
        ret = "T1=1,T2=2,T3=5,LocalPort=8080,Count=3\r\n";
        String ipintTemp = "", ipstringTemp = "", strTemp = "";
        ipintTemp = Long.toHexString(WifiUtil.ipToLong("229.10.0.1"));
        ipstringTemp = ipintTemp + ":8080,a,40\r\n";

        ret += ipstringTemp;
        ret += ipstringTemp;
        ret += ipstringTemp;

        //传输字节总数
        Byte[] bArray = arrayList.toArray(new Byte[arrayList.size()]);

        // The payload length sits in the last octet: the example's 6 bytes give 229.1.0.6.
        ipintTemp = Long.toHexString(WifiUtil.ipToLong("229.1.0." + bArray.length));
        ipstringTemp = ipintTemp + ":8080,a,40\r\n";

        ret += ipstringTemp;
        ret += ipstringTemp;
        ret += ipstringTemp;

        //发送标志和数据
        for (int index = 0; index < bArray.length; index++) {
            // Each byte goes out with its 1-based position in the third octet. Bytes are signed,
            // so they are masked to 0-255 before formatting.
            String ipstr = String.format("229.1.%d.%d", index + 1, bArray[index] & 0xFF);
            ipintTemp = Long.toHexString(WifiUtil.ipToLong(ipstr));
            // Data lines use ',0,' where the preamble and trailer lines use ',a,'; the last field
            // is 40 throughout.
            strTemp = String.format("%s:%d,0,%d\r\n", ipintTemp, 8080, 40);
            ret += strTemp;
        }

        ipintTemp = Long.toHexString(WifiUtil.ipToLong("229.110.0.1"));
        strTemp = String.format("%s", ipintTemp) + ":8080,a,40\r\n";

        ret += strTemp;
        ret += strTemp;
        ret += strTemp;
        return ret;
    }
}
