/*
 * Encodes an SSID and password into a send rule in which each data byte travels as six lines. All
 * six share a hex group address built from 239.118, the byte's index and its value. Each line's
 * last field packs a type base, a 2-bit packet id and one nibble. LXGen frames the payload as SSID
 * length, password length, SSID bytes and password bytes, with five all-zero headers before it and
 * a two-byte checksum after it. Sm_getSendLen advances the static uc11nID counter, which LXGen
 * resets first.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi.rules;

import org.json.JSONException;
import org.json.JSONObject;

public class LianXun {
    /**
     * 11n id
     */
    private static int uc11nID;

    public static void main(String[] args) {

    }

    /**
     * 规则入口
     */
    public static String createRule(String jsonBody) {
        // Invalid JSON, or a version without a 'wifi' object, gives an empty string.
        try {
            // 创建一个包含原始json串的json对象
            JSONObject jsonObject = new JSONObject(jsonBody);

            String version = jsonObject.optString("version");

            if (version == null || "".equals(version)) {
                String ssid = jsonObject.optString("ssid");
                String pass = jsonObject.optString("pass");

                return LXGen(ssid, pass);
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

                    return LXGen(ssid, pass);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long ipToLong(String strIp) {
        long[] ip = new long[4];
        int position1 = strIp.indexOf(".");
        int position2 = strIp.indexOf(".", position1 + 1);
        int position3 = strIp.indexOf(".", position2 + 1);
        ip[0] = Long.parseLong(strIp.substring(0, position1));
        ip[1] = Long.parseLong(strIp.substring(position1 + 1, position2));
        ip[2] = Long.parseLong(strIp.substring(position2 + 1, position3));
        ip[3] = Long.parseLong(strIp.substring(position3 + 1));
        return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
    }

    /**
     * ORs the packet id into bits 4-5 and one nibble of the data into bits 0-3. The mask keeps
     * only two id bits, so ids repeat every four. Example: base 0x140, id 1, data 0x41, flag 1
     * gives 0x140 | 0x10 | 0x4 = 0x154 (340).
     */
    public static int Sm_get11nLen(int uiBaseLen, int uc11nId, int uc11nData,
                                   int ucflag) {
        int ret = uiBaseLen;
        //位[4:5] 包序号
        ret |= ((uc11nId << 4) & 0x30);

        //位[0:3] 数据高4bit
        if (ucflag == 1) {
            ret |= ((uc11nData >> 4) & 0xf);
            //位[0:3] 数据低4bit
        } else {
            ret |= ((uc11nData) & 0xf);
        }

        return ret;
    }

    public static String Sm_getSendLen(int ucIndex, int ucData) {
        String ret = "";

        int ui11nlen[] = new int[6];
        // Example: index 1 and data 0x41 give an XOR of 0x40.
        int ui11nXor = ucIndex ^ ucData;

        //序号、数据、异或值各拆成高低4bit，共6包
        ui11nlen[0] = Sm_get11nLen(0x140, uc11nID, ucIndex, 1);
        // uc11nID rises by one after each of the six lengths and carries on from the previous
        // call.
        uc11nID++;
        ui11nlen[1] = Sm_get11nLen(0x140, uc11nID, ucIndex, 0);
        uc11nID++;
        ui11nlen[2] = Sm_get11nLen(0x180, uc11nID, ucData, 1);
        uc11nID++;
        ui11nlen[3] = Sm_get11nLen(0x180, uc11nID, ucData, 0);
        uc11nID++;
        ui11nlen[4] = Sm_get11nLen(0x1C0, uc11nID, ui11nXor, 1);
        uc11nID++;
        ui11nlen[5] = Sm_get11nLen(0x1C0, uc11nID, ui11nXor, 0);
        uc11nID++;

        //每个包6次
        String ipString = "239.118." + (ucIndex & 0xff) + "." + (ucData & 0xff);
        String ipHex = Long.toHexString(ipToLong(ipString));
        // All six lines share one address and differ only in the length field.
        for (int i = 0; i < 6; i++) {
            ret += ipHex + ":28100,a," + ui11nlen[i] + "\r\n";
        }

        return ret;
    }

    /**
     * Example: byte -1 becomes 255.
     */
    public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    public static String LXGen(String ssid, String pass) {
        // The limits count chars, not encoded bytes.
        if (ssid == null || pass == null) {
            return "";
        }

        if (!(ssid.length() <= 32)) {
            return "";
        }

        if (!(pass.length() <= 64)) {
            return "";
        }

        // Resetting here makes each generated rule start its packet ids at 0.
        uc11nID = 0;
        //头标志位
        String ret = "T1=10,T2=5,T3=20,LocalPort=10000,Count=3\r\n";

        // 5个头都为"0"
        for (int j = 0; j < 5; j++) {
            // Each header call emits six lines, so the headers make thirty lines.
            ret += Sm_getSendLen(0, 0);
        }
        int cnt = 0, i;
        byte[] encodebuf = new byte[256];
        //ssid长度
        encodebuf[cnt++] = (byte) ssid.getBytes().length;
        //pass長度
        encodebuf[cnt++] = (byte) pass.getBytes().length;

        //ssid内容
        byte[] temp = ssid.getBytes();
        for (i = 0; i < temp.length; i++) {
            encodebuf[cnt++] = temp[i];
        }
        //pass内容
        temp = pass.getBytes();
        for (i = 0; i < temp.length; i++) {
            encodebuf[cnt++] = temp[i];
        }

        Integer checksum = 0;
        // Data indices start at 1, leaving 0 for headers and 0xfe and 0xff for the checksum. The
        // checksum sums unsigned bytes, lengths included: ssid 'ab', pass 'xy' give 440 = 0x1B8,
        // sent as high 1 and low 184.
        for (int j = 0; j < cnt; j++) {
            checksum += unsignedByteToInt(encodebuf[j]);
            ret += Sm_getSendLen(j + 1, unsignedByteToInt(encodebuf[j]));
        }

        //发送校验和高位和低位
        ret += Sm_getSendLen(0xfe, (checksum >> 8) & 0xff);
        ret += Sm_getSendLen(0xff, checksum & 0xff);
        return ret;
    }
}
