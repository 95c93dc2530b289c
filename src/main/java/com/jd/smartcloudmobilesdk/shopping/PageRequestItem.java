/*
 * Holds the parameters of a page request as mutable text fields with getters and setters and no
 * checks. Every field is null until set, and sequence is stored as text, not as a number.
 */
package com.jd.smartcloudmobilesdk.shopping;

/**
 * 页面请求参数：功能、设备、商品与会话
 */
public class PageRequestItem {
    private String functionId;
    private String deviceId;
    /**
     * Stored as given; nothing here checks the address format.
     */
    private String clientIp;
    private String sku;
    private String sequence;
    private String sessionId;

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
