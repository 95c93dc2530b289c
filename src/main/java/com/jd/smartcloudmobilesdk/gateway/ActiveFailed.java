/*
 * Holds one failed entry of a batch activation or binding: the feed id, error code and message,
 * and product name, read reflectively.
 */
package com.jd.smartcloudmobilesdk.gateway;

/**
 * 批量激活/绑定失败项 (an entry of result.fail_list, read by Gson)
 */
class ActiveFailed {
    private String feed_id;
    private String error_code;
    private String error_msg;
    private String product_name;

    public String getFeed_id() {
        return feed_id;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getProduct_name() {
        return product_name;
    }
}
