/*
 * Holds the parameters of a skill request, including the recognized text, as mutable String
 * fields. Nothing is checked, and every field stays null until its setter runs.
 */
package com.jd.smartcloudmobilesdk.shopping;

/**
 * 技能请求参数：设备、识别文本与会话
 */
public class SkillRequestItem {
    private String pid;
    private String deviceId;
    private String clientIp;
    /**
     * Kept as given, so empty or null text is passed on unchanged to whoever reads it.
     */
    private String asrText;
    private String requestId;
    private String sessionId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getAsrText() {
        return asrText;
    }

    public void setAsrText(String asrText) {
        this.asrText = asrText;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
