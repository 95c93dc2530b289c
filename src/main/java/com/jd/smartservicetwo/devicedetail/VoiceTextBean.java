/*
 * Gson model of the voice-command response: a status, error text and a list of IntentBean items.
 * Each item holds one command phrase to display.
 */
package com.jd.smartservicetwo.devicedetail;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class VoiceTextBean implements Serializable {
    public int status;
    public String error;
    public List<IntentBean> result;

    public static class IntentBean implements Serializable{

        public String intent;
        public String streamId;
        public String streamName;

        /**
         * The replacement is written back into intent, so later calls find no placeholder. For
         * example, "打开【设备名称】" with deviceName "Lamp" returns “打开Lamp”. An empty intent returns
         * just the two quote marks.
         */
        public String getIntent(String deviceName) {
            // 将占位符【设备名称】替换为实际设备名
            if (!TextUtils.isEmpty(intent)&&intent.contains("【设备名称】")){
                intent=intent.replace("【设备名称】",deviceName);
            }
            return   "“"+intent+"”";
        }
    }
}
