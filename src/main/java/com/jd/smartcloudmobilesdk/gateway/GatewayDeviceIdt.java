package com.jd.smartcloudmobilesdk.gateway;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 网关子设备身份信息 d_idt as the device reports it in a scan; app_rand is the challenge the scan sent.
 */
public class GatewayDeviceIdt implements Serializable {
    private String type;
    private String sig;
    private String pub_key;
    private String f_sig;
    private String f_pub_key;
    private String cloud_sig;
    private String app_rand;

    public void setApp_rand(String app_rand) {
        this.app_rand = app_rand;
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject(new Gson().toJson(this));
    }
}
