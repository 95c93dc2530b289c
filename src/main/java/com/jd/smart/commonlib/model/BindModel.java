/*
 * Serializable binding record from the activate-and-bind response, holding the feed id in two
 * forms, a pin, a status and a device name. Every getter maps a null field to an empty string, so
 * an unset value and one set to "" read the same.
 */
package com.jd.smart.commonlib.model;

import java.io.Serializable;

/**
 * 功能描述：激活授权绑定接口 绑定信息
 */

public class BindModel implements Serializable {

    private String feed_id;
    private String feed_id_str;
    private String pin;
    private String status;
    private String device_name;

    public String getFeed_id() {
        if(feed_id==null){
            return "";
        }
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getFeed_id_str() {
        if(feed_id_str==null){
            return "";
        }
        return feed_id_str;
    }

    public void setFeed_id_str(String feed_id_str) {
        this.feed_id_str = feed_id_str;
    }

    public String getPin() {
        if(pin==null){
            return "";
        }
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Status is free text; nothing here limits it to particular values.
     */
    public String getStatus() {
        if(status==null){
            return "";
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDevice_name() {
        if(device_name==null){
            return "";
        }
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
