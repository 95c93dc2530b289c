/*
 * Serializable holder for the activation part of the activate-and-bind response: server address
 * lists, server time, access key, feed id, a CloudIdt and a nested ServersInfo. Field names mirror
 * snake_case keys. Fields are filled only by the setters or the five-argument constructor, with no
 * validation or defaults, so any getter may return null.
 */
package com.jd.smart.commonlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：激活授权绑定接口 激活信息
 */

public class ActiveResult implements Serializable {

    private List<String> aes_server_ip;
    private List<String> server_ip;
    private List<String> joylink_server;
    private String server_time;
    private String access_key;
    private String feed_id;
    private CloudIdt c_idt;
    private ServersInfo servers_info;

    public ServersInfo getServers_info() {
        return servers_info;
    }

    public void setServers_info(ServersInfo servers_info) {
        this.servers_info = servers_info;
    }

    /**
     * Sets only five of the eight fields; joylink_server, c_idt and servers_info stay null until
     * their setters run. The lists are kept as the given references, not copied.
     */
    public ActiveResult(List<String> aes_server_ip, List<String> server_ip, String server_time, String access_key, String feed_id) {
        this.aes_server_ip = aes_server_ip;
        this.server_ip = server_ip;
        this.server_time = server_time;
        this.access_key = access_key;
        this.feed_id = feed_id;
    }

    /**
     * Leaves every field null so the object can be filled one field at a time through the setters.
     */
    public ActiveResult() {
    }

    public void setC_idt(CloudIdt c_idt) {
        this.c_idt = c_idt;
    }

    public CloudIdt getC_idt() {
        return c_idt;
    }


    public List<String> getAes_server_ip() {
        return aes_server_ip;
    }

    public void setAes_server_ip(List<String> aes_server_ip) {
        this.aes_server_ip = aes_server_ip;
    }

    public List<String> getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(List<String> server_ip) {
        this.server_ip = server_ip;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    @Override
    public String toString() {
        // The output includes c_idt but leaves out servers_info, so a ServersInfo attached with
        // setServers_info does not appear in strings or logs built from this method.
        return "ActiveResult{" +
                "aes_server_ip=" + aes_server_ip +
                ", server_ip=" + server_ip +
                ", joylink_server=" + joylink_server +
                ", server_time='" + server_time + '\'' +
                ", access_key='" + access_key + '\'' +
                ", feed_id='" + feed_id + '\'' +
                ", c_idt=" + c_idt +
                '}';
    }

    public List<String> getJoylink_server() {
        return joylink_server;
    }

    public void setJoylink_server(List<String> joylink_server) {
        this.joylink_server = joylink_server;
    }
}
