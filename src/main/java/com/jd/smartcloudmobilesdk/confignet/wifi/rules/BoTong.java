/*
 * Turns a JSON description into a text rule of numbered entries. createRule reads mac_id, pass and
 * ssid, with ssid at the top level when version is absent or empty and inside the wifi object
 * otherwise. It encrypts the password through AESWifi, and BoTong turns the ssid and ciphertext
 * into a header line, five preamble entries, length entries, one entry per byte and a checksum.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import org.json.JSONException;
import org.json.JSONObject;

public class BoTong {

    public static String createRule(String content)  {
        try {
            JSONObject jsonObject = new JSONObject(content);

            // optString yields "" for a missing key, so an absent version selects the top-level
            // branch below.
            String version = jsonObject.optString("version");
            String mac_id = jsonObject.optString("mac_id");
            String pass = jsonObject.optString("pass");

            byte[] encrypt_pass;
            // An empty or whitespace-only mac_id is rejected; this exception and the one below are
            // not caught by the JSONException handler, so they reach the caller.
            if (mac_id ==null || "".equals(mac_id.trim())){
                throw new IllegalArgumentException("mac_id不能为空");
            }
            try {
                // The mac_id prefixed with "0000" and the password are passed to AESWifi.encrypt;
                // any exception it throws is replaced by an IllegalArgumentException that does not
                // carry the original cause.
                encrypt_pass = AESWifi.encrypt("0000" + mac_id, pass);
            }catch (Exception e){
                throw new IllegalArgumentException("mac_id加密错误");
            }
            // without "version": ssid at top level
            if (version == null || "".equals(version)) {
                String ssid = jsonObject.optString("ssid");
                return BoTong(ssid, encrypt_pass);
            }else {
                // with "version": ssid inside the "wifi" object
                JSONObject wifi = jsonObject.optJSONObject("wifi");
                // A missing wifi key, or one that does not hold an object, gives null and an empty
                // rule.
                if (wifi == null || "".equals(wifi)){
                    return "";
                }
                String gate_way = wifi.optString("gateway");
                String sender_ip = wifi.optString("senderip");
                String mask = wifi.optString("mask");
                String ssid = wifi.optString("ssid");
                String bssid = wifi.optString("bssid");
                String encryption = wifi.optString("encryption");
                return BoTong(ssid, encrypt_pass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String BoTong(String ssid, byte[] encrypt_pass){
        // Output is this header line followed by one line per entry, each entry being
        // WifiUtil.ipFormat of four numbers plus the ip_port suffix; i numbers the entries from 1.
        String str = "T1=1,T2=1,T3=1,LocalPort=25000,Count=3\r\n";
        String ip_port = ":38000,0,1\r\n";
        int i = 1;

        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        str += WifiUtil.ipFormat(239, 101, i ++, 1) + ip_port;
        // sum adds up each entry's last number and starts at 5 for the five preamble entries of
        // value 1.
        int sum = 5;
        // The total-length entry is ssid bytes plus ciphertext bytes plus 6; for example, ssid
        // "ab" with a 16-byte ciphertext gives 24, and entries 111 and 112 then carry 2 and 16.
        str += WifiUtil.ipFormat(239, 102, i++, ssid.getBytes().length + 5 + encrypt_pass.length + 1) + ip_port;
        sum += ssid.getBytes().length + 5 + encrypt_pass.length + 1;
        str += WifiUtil.ipFormat(239, 103, i++, 95) + ip_port;
        sum += 95;
        str += WifiUtil.ipFormat(239, 111, i++, ssid.getBytes().length) + ip_port;
        str += WifiUtil.ipFormat(239, 112, i++, encrypt_pass.length) + ip_port;
        str += WifiUtil.ipFormat(239, 113, i++, 10) + ip_port;
        sum += ssid.getBytes().length + encrypt_pass.length + 10;
        // ssid and ciphertext bytes are added as signed values; in the example above the ssid
        // entries are numbered 11 and 12, the ciphertext 13 to 28, and the checksum 29.
        for (int a : ssid.getBytes()) {
            str += WifiUtil.ipFormat(239, 114, i++, a) + ip_port;
            sum += a;
        }
        for (byte a : encrypt_pass) {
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
