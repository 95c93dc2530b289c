/*
 * Holds the activation data in the shape the device expects. It has only setters, so its contents
 * leave it only through Gson serialization. By default Gson skips fields left null, so an unset
 * key, list or token is absent from the JSON. lancon and expire_in are primitives and always
 * appear, as 0 when never set.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.util.List;

/**
 * 写入设备的激活数据 (serialised by Gson; field names are the keys the device reads)
 */
class ActivateData {
    private int lancon;
    private String mac;
    private String feedid;
    private String accesskey;
    private String localkey;
    /**
     * The list setters keep the caller's list, not a copy, so changing that list before
     * serialization changes the JSON too.
     */
    private List<String> server;
    private List<String> tcpaes;
    private List<String> joylink_server;
    private List<String> javs_server;
    private List<String> opengw_server;
    private List<String> router_server;
    /**
     * Written as a JSON number, since Gson does not quote long values by default.
     */
    private long expire_in;
    private String access_token;
    private String refresh_token;
    private String token_type;

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public void setLocalkey(String localkey) {
        this.localkey = localkey;
    }

    public void setServer(List<String> server) {
        this.server = server;
    }

    public void setTcpaes(List<String> tcpaes) {
        this.tcpaes = tcpaes;
    }

    public void setJoylink_server(List<String> joylink_server) {
        this.joylink_server = joylink_server;
    }

    public void setJavs_server(List<String> javs_server) {
        this.javs_server = javs_server;
    }

    public void setOpengw_server(List<String> opengw_server) {
        this.opengw_server = opengw_server;
    }

    public void setRouter_server(List<String> router_server) {
        this.router_server = router_server;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
