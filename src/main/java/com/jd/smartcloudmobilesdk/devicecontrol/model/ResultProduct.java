/*
 * A serializable bean for a product's attributes: eleven text fields and one boolean flag, each
 * with a plain getter and setter. Setters store the value exactly as given, with no trimming,
 * parsing or checks, and getters return it unchanged. So a field that was never set reads back as
 * null, or as false for the flag, and callers must allow for that.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

public class ResultProduct implements Serializable {
    /**
     * Every String field below starts as null until its setter is called.
     */
    private String p_img_url;
    private String product_id;
    private String product_name;
    private String type_desc;
    private String type_name;
    /**
     * Stored as text, not as a boolean, so callers must compare string values to read it.
     */
    private String share_flag;
    private String config_type;
    /**
     * Kept separate from product_id, and nothing here ties the two values together.
     */
    private String product_uuid;

    /**
     * Stored as a String, so any numeric ordering or comparison is up to the caller.
     */
    private String protocol_version;
    private String template_type;
    /**
     * Defaults to false when it is never set.
     */
    private boolean is_show_resetjoinnet;

    public String getP_img_url() {
        return p_img_url;
    }

    public void setP_img_url(String p_img_url) {
        this.p_img_url = p_img_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getShare_flag() {
        return share_flag;
    }

    public void setShare_flag(String share_flag) {
        this.share_flag = share_flag;
    }

    public String getConfig_type() {
        return config_type;
    }

    public void setConfig_type(String config_type) {
        this.config_type = config_type;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }

    public void setProduct_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    public String getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(String protocol_version) {
        this.protocol_version = protocol_version;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    /**
     * The getter drops the usual "get" prefix and keeps the field's own name.
     */
    public boolean is_show_resetjoinnet() {
        return is_show_resetjoinnet;
    }

    public void setIs_show_resetjoinnet(boolean is_show_resetjoinnet) {
        this.is_show_resetjoinnet = is_show_resetjoinnet;
    }
}
