/*
 * Describes why adding a sub-device failed: the error code and text, with the feed id and product
 * name of the device when these are known. Every field is mutable. The empty constructor leaves
 * all fields null, and the two-argument constructor sets only the code and text.
 */
package com.jd.smartcloudmobilesdk.gateway;

/**
 * 子设备添加失败信息
 */
public class GatewayBindError {
    private String error_code;
    private String error_info;
    private String feed_id;
    private String product_name;

    public GatewayBindError() {
    }

    public GatewayBindError(String error_code, String error_info) {
        this.error_code = error_code;
        this.error_info = error_info;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
