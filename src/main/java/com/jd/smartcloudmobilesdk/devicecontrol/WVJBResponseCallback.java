package com.jd.smartcloudmobilesdk.devicecontrol;

/**
 * 把处理结果返回给设备控制页面的 JS 回调
 */
public interface WVJBResponseCallback {
    /**
     * data goes back to the page as given; its format depends on the action.
     */
    void callback(String data);
}
