/*
 * Builds a send rule for an SSID and password parsed from a JSON body: a header line, then lines
 * from WifiUtil.ipFormat, each suffixed ':28100,0,1'. JDGen emits five zero preamble lines, the
 * SSID and password byte lengths, each SSID byte, each password byte and a one-byte checksum. A
 * running index is the third argument of every line.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import org.json.JSONException;
import org.json.JSONObject;

public class JDConfig {
    public static void main(String[] args) {

    }

    /**
     * 生成规则
     */
    public static String createRule(String jsonBody) {
        // Without a 'version' key the SSID and password come from the top level; with one they
        // come from the nested 'wifi' object. An absent 'wifi' object or invalid JSON yields an
        // empty string.
        try {
            // 创建一个包含原始json串的json对象
            JSONObject jsonObject = new JSONObject(jsonBody);

            String version = jsonObject.optString("version");

            if (version == null || "".equals(version)) {
                String ssid = jsonObject.optString("ssid");
                String pass = jsonObject.optString("pass");

                return JDGen(ssid, pass);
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

                    return JDGen(ssid, pass);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String JDGen(String ssid, String pass) {
        //头标志位
        String ret = "T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n";
        //端口号 28100
        String ipPort = ":28100,0,1\r\n";

        int index = 1;
        // index rises by one per line, so it numbers every packet from 1 in send order.
        ret += WifiUtil.ipFormat(239, 118, index++, 0) + ipPort;
        ret += WifiUtil.ipFormat(239, 118, index++, 0) + ipPort;
        ret += WifiUtil.ipFormat(239, 118, index++, 0) + ipPort;
        ret += WifiUtil.ipFormat(239, 118, index++, 0) + ipPort;
        ret += WifiUtil.ipFormat(239, 118, index++, 0) + ipPort;

        //校验
        int sum = 0;

        ret += WifiUtil.ipFormat(239, 119, index++, ssid.getBytes().length) + ipPort;
        ret += WifiUtil.ipFormat(239, 119, index++, pass.getBytes().length) + ipPort;
        // Example ssid 'ab', pass 'xy': the checksum starts at 2 + 2 + 10 = 14.
        sum += ssid.getBytes().length + pass.getBytes().length + 10;

        byte[] tmp = ssid.getBytes();
        for (int i = 0; i < tmp.length; i++) {
            ret += WifiUtil.ipFormat(239, 120, index++, tmp[i]) + ipPort;
            // Bytes are signed, so non-ASCII bytes add negative amounts.
            sum += tmp[i];
        }

        tmp = pass.getBytes();
        for (int i = 0; i < tmp.length; i++) {
            ret += WifiUtil.ipFormat(239, 121, index++, tmp[i]) + ipPort;
            sum += tmp[i];
        }

        // Example continued: 14 + 97 + 98 + 120 + 121 = 450, and 450 & 0xff is 194.
        ret += WifiUtil.ipFormat(239, 122, index++, sum & 0xff) + ipPort;

        return ret;
    }
}
