/*
 * Builds the same entry layout as the BoTong rule but from the plain password. createRule reads
 * ssid and pass from the top level when version is absent or empty, and from the wifi object
 * otherwise. CHGen then emits a header, five preamble entries, length entries, one entry per ssid
 * and password byte, and a checksum.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangHong {

    public static String createRule(String content)  {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optString returns "" for a missing key, which selects the top-level branch.
            String version = jsonObject.optString("version");
            // without "version": ssid and pass at top level
            if (version == null || "".equals(version)) {
                String ssid = jsonObject.optString("ssid");
                String pass = jsonObject.optString("pass");
                return CHGen(ssid,pass);
            }else {
                // with "version": ssid and pass inside the "wifi" object
                JSONObject wifi = jsonObject.optJSONObject("wifi");
                // This is null when wifi is missing or does not hold an object, and then no rule
                // is produced.
                if (wifi == null || "".equals(wifi)){
                    return "";
                }
                String gate_way = wifi.optString("gateway");
                String sender_ip = wifi.optString("senderip");
                String mask = wifi.optString("mask");
                String ssid = wifi.optString("ssid");
                String bssid = wifi.optString("bssid");
                String pass = wifi.optString("pass");
                String encryption = wifi.optString("encryption");
                return CHGen(ssid,pass);
            }
        } catch (JSONException e) {
            // Malformed JSON only prints the stack trace and falls through to return "".
            e.printStackTrace();
        }
        return "";
    }



    public static String CHGen(String ssid,String pass){
        String str = "T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n";
        String ip_port = ":38000,0,1\r\n";
        int i = 1;

        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        int sum = 5;
        // The length entry is ssid bytes plus password bytes plus 6; getBytes counts bytes in the
        // platform default charset, not characters.
        str += WifiUtil.ipFormat(239, 102, i++, ssid.getBytes().length + 5 + pass.getBytes().length + 1) + ip_port;
        sum += ssid.getBytes().length + 5 + pass.getBytes().length + 1;
        str += WifiUtil.ipFormat(239, 103, i++, 95) + ip_port;
        sum += 95;
        str += WifiUtil.ipFormat(239, 111, i++, ssid.getBytes().length) + ip_port;
        str += WifiUtil.ipFormat(239, 112, i++, pass.getBytes().length) + ip_port;
        str += WifiUtil.ipFormat(239, 113, i++, 10) + ip_port;
        sum += ssid.getBytes().length + pass.getBytes().length + 10;
        for (int a : ssid.getBytes()) {
            str += WifiUtil.ipFormat(239, 114, i++, a) + ip_port;
            sum += a;
        }
        // Password bytes are widened to int with their sign, so any byte above 0x7F adds a
        // negative value to sum.
        for (int a : pass.getBytes()) {
            str += WifiUtil.ipFormat(239, 115, i++, a) + ip_port;
            sum += a;
        }

        // final checksum entry
        str += WifiUtil.ipFormat(239, 126, i ++, sum & 0xff) + ip_port;
        return str;
    }

    public static void main(String[] args) {


    }
}
