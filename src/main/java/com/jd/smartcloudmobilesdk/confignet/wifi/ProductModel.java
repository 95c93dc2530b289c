/*
 * Holds product settings from the cloud, with fields named as the response keys. There are no
 * setters, so the fields are only filled reflectively, as by Gson. device_activate_type stays 0
 * when its key is absent, and every String field stays null.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.io.Serializable;

/**
 * 产品信息 (result of getProductByPuid, read by Gson; names are the wire keys)
 */
public class ProductModel implements Serializable {
    private String name;
    private String token;
    private String devicegw_server;
    private String config_type;
    private String secret_key;
    private String challenge_c2d;
    private String is_iot_alpha;
    private int device_activate_type;

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getDevicegw_server() {
        return devicegw_server;
    }

    public String getConfig_type() {
        return config_type;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public String getChallenge_c2d() {
        return challenge_c2d;
    }

    public String getIs_iot_alpha() {
        return is_iot_alpha;
    }

    public int getDevice_activate_type() {
        return device_activate_type;
    }
}
