/*
 * Serializable set of server access-point lists, one list of address strings per kind of server.
 * Getters and setters pass lists through unchanged. A getter returns null for any list never set,
 * and it hands out the same list instance the setter received, so later changes to that list
 * change this object too.
 */
package com.jd.smart.commonlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：服务器接入地址信息
 */
public class ServersInfo implements Serializable{
    private List<String> server_ip;//内网ip+端口号列表
    private List<String> aes_server_ip;//外网ip+端口列表
    private List<String> joylink_server;//局域网通行
    private List<String> javs_server;//JAVS接入点列表
    private List<String> opengw_server;//opengw接入地址列表
    private List<String> router_server;


    /**
     * Unlike the AuthModel and BindModel string getters, none of these getters substitutes a
     * default, so check for null before iterating.
     */
    public List<String> getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(List<String> server_ip) {
        this.server_ip = server_ip;
    }

    public List<String> getAes_server_ip() {
        return aes_server_ip;
    }

    public void setAes_server_ip(List<String> aes_server_ip) {
        this.aes_server_ip = aes_server_ip;
    }

    public List<String> getJoylink_server() {
        return joylink_server;
    }

    public void setJoylink_server(List<String> joylink_server) {
        this.joylink_server = joylink_server;
    }

    public List<String> getJavs_server() {
        return javs_server;
    }

    public void setJavs_server(List<String> javs_server) {
        this.javs_server = javs_server;
    }

    public List<String> getOpengw_server() {
        return opengw_server;
    }

    public void setOpengw_server(List<String> opengw_server) {
        this.opengw_server = opengw_server;
    }

    public List<String> getRouter_server() {
        return router_server;
    }

    public void setRouter_server(List<String> router_server) {
        this.router_server = router_server;
    }
}
