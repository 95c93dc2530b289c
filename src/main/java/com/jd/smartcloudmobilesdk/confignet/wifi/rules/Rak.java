/*
 * Produces a send rule from an SSID and password in which the SSID is only checked for length. The
 * password is zero-padded to a 16, 32 or 64 byte block and passed to WifiUtil.encrypt. The output
 * is then sent two bytes per line through WifiUtil.mac2ip addresses on port 12345. Four header
 * lines come before the data and one closing line follows it.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import org.json.JSONException;
import org.json.JSONObject;

public class Rak {
    public static void main(String[] args) {

    }

    /**
     * 生成规则
     */
    public static String createRule(String jsonBody) {
        // An IllegalArgumentException from RAKGen is not a JSONException, so it passes out of this
        // method; invalid JSON gives an empty string.
        try {
            // 创建一个包含原始json串的json对象
            JSONObject jsonObject = new JSONObject(jsonBody);

            String version = jsonObject.optString("version");

            if (version == null || "".equals(version)) {
                //V1规则
                String ssid = jsonObject.optString("ssid");
                String pass = jsonObject.optString("pass");

                return RAKGen(ssid, pass);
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

                    return RAKGen(ssid, pass);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String RAKGen(String ssid, String pass) {
        // Both limits count encoded bytes in the platform default charset.
        if (!(ssid.getBytes().length <= 32))
            throw new IllegalArgumentException("ssid不能大于32位");

        if (!(pass.getBytes().length <= 64))
            throw new IllegalArgumentException("pass不能大于64位");

        String ret = "";
        String ipintTemp = "";
        String shiptemp = "";
        String srttemp = "";
        byte[] e_psk = new byte[64];
        byte[] psk = new byte[64];
        int i = 0, psk_len;

        byte[] tmp = pass.getBytes();

        // Example: a 20-byte password exceeds 16 but not 32, so psk_len is 32.
        if (pass.getBytes().length > 32) {
            psk_len = 64;
        } else if (pass.getBytes().length > 16) {
            psk_len = 32;
        } else {
            psk_len = 16;
        }

        // Bytes past the password stay zero, padding it up to psk_len.
        for (i = 0; i < tmp.length; ++i) {
            psk[i] = tmp[i];
        }

        // e_psk is read afterwards as the source of the data lines.
        WifiUtil.encrypt(psk_len, psk, e_psk);
        //头标志位
        ret = "T1=10,T2=10,T3=10,LocalPort=25001,Count=3\r\n";

        //头标志位
        ipintTemp = Long.toHexString(WifiUtil.ipToLong("228.4.5.6"));
        String tempipintTemp = ipintTemp + ":12345,0,20\r\n";
        String tempipintTemp1 = ipintTemp + ":12345,0,2\r\n";

        ret += tempipintTemp + tempipintTemp1;
        ret += tempipintTemp + tempipintTemp1;

        // i starts at 1 and goes with each byte pair; psk_len 16 gives 8 lines, from (e_psk[0],
        // e_psk[1]) to (e_psk[14], e_psk[15]).
        for (i = 1; i <= (psk_len / 2); ++i) {
            shiptemp = WifiUtil.mac2ip(e_psk[(i - 1) * 2], e_psk[(i - 1) * 2 + 1], i);
            ipintTemp = Long.toHexString(WifiUtil.ipToLong(shiptemp));
            srttemp = String.format("%s:%d,0,%d\r\n", ipintTemp, 12345, 150);
            ret += srttemp;
        }

        // Sends the last pair's address again, with last field 30 instead of 150.
        ipintTemp = Long.toHexString(WifiUtil.ipToLong(shiptemp));
        srttemp = String.format("%s:%d,0,%d\r\n", ipintTemp, 12345, 30);
        ret += srttemp;

        return ret;
    }
}
