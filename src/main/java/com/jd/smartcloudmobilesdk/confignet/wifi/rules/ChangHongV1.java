/*
 * Turns a JSON body carrying a Wi-Fi SSID and password into a multi-line send rule. The rule is a
 * header line of timing and port settings, then one line per packet, each built by
 * WifiUtil.ipFormat and suffixed ':38000,0,1'. createRule parses the body and picks out the SSID
 * and password. CHGen then lays out five preamble lines, three total and length lines, one more
 * field, one line per SSID and password byte, and a closing checksum line.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangHongV1 {
    public static void main(String[] args) {

    }

    /**
     * 生成规则
     */
    public static String createRule(String jsonBody) {
        // Returns an empty string when the body is not valid JSON, or when a version is given but
        // there is no 'wifi' object.
        try {
            // 创建一个包含原始json串的json对象
            JSONObject jsonObject = new JSONObject(jsonBody);

            String version = jsonObject.optString("version");

            // optString yields an empty string for a missing key, so a body without 'version'
            // takes the flat layout; any version value reads the nested 'wifi' object instead.
            if (version == null || "".equals(version)) {
                //V1规则
                String ssid = jsonObject.optString("ssid");
                String pass = jsonObject.optString("pass");

                return CHGen(ssid, pass);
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

                    return CHGen(ssid, pass);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String CHGen(String ssid, String pass) {
        // The SSID is sent with a leading '0' character, and every length and byte below uses this
        // prefixed form; getBytes uses the platform default charset.
        String s = "0" + ssid;
        //头标志位
        String ret = "T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n";
        //端口及发送参数
        String ipPort = ":38000,0,1\r\n";
        int index = 1;

        ret += WifiUtil.ipFormat(239, 101, index++, 1) + ipPort;
        ret += WifiUtil.ipFormat(239, 101, index++, 1) + ipPort;
        ret += WifiUtil.ipFormat(239, 101, index++, 1) + ipPort;
        ret += WifiUtil.ipFormat(239, 101, index++, 1) + ipPort;
        ret += WifiUtil.ipFormat(239, 101, index++, 1) + ipPort;

        int sum = 5;

        // Example for ssid 'ab', pass 'xy': s is '0ab' (3 bytes), so this value is 3 + 5 + 2 + 1 =
        // 11 and sum becomes 16.
        ret += WifiUtil.ipFormat(239, 102, index++, s.getBytes().length + 5 + pass.getBytes().length + 1) + ipPort;
        sum += s.getBytes().length + 5 + pass.getBytes().length + 1;
        ret += WifiUtil.ipFormat(239, 103, index++, 88 + 7) + ipPort;
        sum += 88 + 7;
        ret += WifiUtil.ipFormat(239, 111, index++, s.getBytes().length) + ipPort;
        ret += WifiUtil.ipFormat(239, 112, index++, pass.getBytes().length) + ipPort;
        ret += WifiUtil.ipFormat(239, 113, index++, 10) + ipPort;
        // Continuing the example, sum is now 16 + 95 + 3 + 2 + 10 = 126 before the payload bytes
        // are added.
        sum += s.getBytes().length + pass.getBytes().length + 10;

        byte[] tmp = s.getBytes();
        for (int i = 0; i < tmp.length; i++) {
            ret += WifiUtil.ipFormat(239, 114, index++, tmp[i]) + ipPort;
            // Bytes are signed, so a byte above 127 adds a negative amount here.
            sum += tmp[i];
        }

        tmp = pass.getBytes();
        for (int i = 0; i < tmp.length; i++) {
            ret += WifiUtil.ipFormat(239, 115, index++, tmp[i]) + ipPort;
            sum += tmp[i];
        }

        // Example total: 126 + 48 + 97 + 98 + 120 + 121 = 610, and 610 & 0xff gives 98 for the
        // checksum line.
        ret += WifiUtil.ipFormat(239, 126, index++, sum & 0xff) + ipPort;

        return ret;
    }
}
